package com.dalvadex.sq.act.goods.addr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.model.address.AddressResponse;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

public class AddrUtils {

    /**
     * Loads the user's saved delivery addresses.
     */
    @SuppressLint("HandlerLeak")
    public static void getAddr(final Context context, final ActionCallbackListener<AddressResponse> listener) {
        HttpUtil.getInstance().HttpPost(new RequestParams(context.getString(R.string.http_service_url) + "/god/addr/getAddr"), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AddressResponse resp = msg.what == 0 && msg.obj != null ? AddressResponse.fromJson(msg.obj.toString()) : null;
                if (resp != null && "0".equals(resp.getError())) {
                    listener.onSuccess(resp);
                } else {
                    LoadFuncUtils.showNetTip(context, resp != null ? resp.getError_description() : null);
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }
}
