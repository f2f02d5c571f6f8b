package com.dalvadex.sq.act.chat.mssagefunc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.GetNewsModel;
import com.dalvadex.sq.model.SendOptionsModel;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Requests of the message functions and the tip shown when one fails.
 */
public class LoadFuncUtils {

    /**
     * Shows the server's description, or the generic server error when there is none.
     */
    public static void showNetTip(Context context, String desc) {
        ToastUtil.show(context, StringUtils.isEmpty(desc) ? context.getString(R.string.msg_err_server) : desc);
    }

    /**
     * Loads the limits for publishing a post (red packet amounts and counts, video length, tips).
     */
    @SuppressLint("HandlerLeak")
    public static void loadTwRedpMinAmt(Context context, final ActionCallbackListener<SendOptionsModel> listener) {
        HttpUtil.getInstance().HttpPost(new RequestParams(context.getString(R.string.http_service_url) + "/god/wxRp/getSendOptions"), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SendOptionsModel m = msg.what == 0 && msg.obj != null ? SendOptionsModel.fromJson(msg.obj.toString()) : null;
                if (m != null && "0".equals(m.getError())) {
                    listener.onSuccess(m);
                } else {
                    listener.onFailure(null, m != null ? m.getError_description() : null);
                }
            }
        }, null, null);
    }

    /**
     * Asks the server whether a link may be attached to a post; a refused link shows its reason.
     */
    @SuppressLint("HandlerLeak")
    public static void checkUrl(final Context context, String url, final ActionCallbackListener<GetNewsModel> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/notifyContent/checkUrl");
        params.addBodyParameter("url", url);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                GetNewsModel m = msg.what == 0 && msg.obj != null ? GetNewsModel.fromJson(msg.obj.toString()) : null;
                if (m != null && "0".equals(m.getError())) {
                    listener.onSuccess(m);
                } else {
                    showNetTip(context, m != null ? m.getError_description() : null);
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }
}
