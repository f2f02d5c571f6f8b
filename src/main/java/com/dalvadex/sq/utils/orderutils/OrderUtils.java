package com.dalvadex.sq.utils.orderutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

/**
 * Order steps shared by the payment flows.
 */
public class OrderUtils {

    /**
     * Asks the server whether the order oc is paid (POST /god/order/v2/payFinish, oc). Error "0"
     * calls onSuccess; anything else calls onFailure with the error and its description.
     */
    @SuppressLint("HandlerLeak")
    public static void didPayFinish(Context context, String oc, final ActionCallbackListener<EntityData> listener) {
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/order/v2/payFinish");
        params.addBodyParameter("oc", oc);
        DialogUtils.showProgress("OrderUtils", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress("OrderUtils");
                EntityData data = msg.what == 0 && msg.obj != null ? EntityData.fromJson(msg.obj.toString()) : null;
                if (data != null && "0".equals(data.getError())) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailure(data == null ? null : data.getError(), data == null ? null : data.getError_description());
                }
            }
        }, null, null);
    }
}
