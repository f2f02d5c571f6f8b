package com.dalvadex.sq.utils.frinendinfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Friend requests and paid profile details. Each request shows myDialog while it runs. Error "0"
 * calls onSuccess; other errors call onFailure(error, description), with a toast unless the error
 * is "-7" (balance too low), which callers answer with the recharge screen.
 */
public class FriendinfoUtils {

    public static Dialog myDialog;

    /** Asks oid to become a friend (POST /god/friend/addFriend, fid, remark). */
    public static void addFriend(MyApp app, Context context, String oid, String remark, ActionCallbackListener<PayOrderResp> listener) {
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/friend/addFriend");
        params.addBodyParameter("fid", oid);
        params.addBodyParameter("remark", remark);
        post(app, context, params, listener);
    }

    /** Orders the phone number of oid for a fee (POST /god/order/v2/saveViewPhoneOrder, fid). */
    public static void getPhoneByFee(MyApp app, Context context, String oid, ActionCallbackListener<PayOrderResp> listener) {
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/order/v2/saveViewPhoneOrder");
        params.addBodyParameter("fid", oid);
        post(app, context, params, listener);
    }

    @SuppressLint("HandlerLeak")
    private static void post(MyApp app, final Context context, RequestParams params, final ActionCallbackListener<PayOrderResp> listener) {
        if (!app.isNetworkConnected()) {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
            return;
        }
        myDialog = ProgressDialog.show(context, null, context.getString(R.string.lb_loading), true, false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                myDialog.dismiss();
                PayOrderResp resp = msg.what == 0 && msg.obj != null ? PayOrderResp.fromJson(msg.obj.toString()) : null;
                if (resp != null && "0".equals(resp.getError())) {
                    listener.onSuccess(resp);
                    return;
                }
                String error = resp == null ? null : resp.getError();
                String desc = resp == null || StringUtils.isEmpty(resp.getError_description())
                        ? context.getString(R.string.msg_err_server) : resp.getError_description();
                if (!"-7".equals(error)) {
                    ToastUtil.show(context, desc);
                }
                listener.onFailure(error, desc);
            }
        }, null, null);
    }
}
