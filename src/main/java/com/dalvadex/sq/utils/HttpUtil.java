package com.dalvadex.sq.utils;

import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POSTs through xUtils. The reply reaches the Handler as what 0 with the body in obj, or
 * what 1 with the failure (an HttpException for HTTP errors) in obj. The stored access_token and
 * fromApp are added when the caller did not set them.
 */
public class HttpUtil {

    private static final HttpUtil instance = new HttpUtil();
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);

    public static HttpUtil getInstance() {
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void HttpPost(RequestParams params, Handler handler, Integer okWhat) {
        HttpPost(params, handler, okWhat, null);
    }

    /**
     * okWhat and failWhat replace the message codes 0 and 1 when not null.
     */
    public void HttpPost(RequestParams params, final Handler handler, final Integer okWhat, final Integer failWhat) {
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setConnectTimeout(60 * 1000);
        if (params.getStringParameter("fromApp") == null && MyApp.fromApp != null) {
            params.addBodyParameter("fromApp", MyApp.fromApp);
        }
        if (params.getStringParameter("access_token") == null) {
            String token = LoginDao.getToken(ViewHolderUtils.getDb());
            if (!StringUtils.isEmpty(token)) {
                params.addBodyParameter("access_token", token);
            }
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                send(okWhat == null ? 0 : okWhat, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                send(failWhat == null ? 1 : failWhat, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                send(failWhat == null ? 1 : failWhat, cex);
            }

            @Override
            public void onFinished() {
            }

            private void send(int what, Object obj) {
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, what, obj));
                }
            }
        });
    }
}
