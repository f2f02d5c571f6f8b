package com.dalvadex.sq.act.chat.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.NetUtils;

import org.xutils.http.RequestParams;

public class LrSettingUtils {

    /**
     * Leaves group gno on the server; hide asks that the group hear nothing of it. The caller
     * removes the local group on success.
     */
    public static void exitGp(final Context context, String gno, boolean hide, final ActionCallbackListener<EntityData> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/group/175288");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("hide", hide ? "Y" : "N");
        DialogUtils.showProgress("exitGp", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress("exitGp");
                EntityData resp = msg.what == 0 && msg.obj != null ? EntityData.fromJson(msg.obj.toString()) : null;
                if (resp != null && "0".equals(resp.getError())) {
                    listener.onSuccess(resp);
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }
}
