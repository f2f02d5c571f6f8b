// Stands in for JD Kepler's KeplerApiManager: a plain stand-in that opens JD pages through ACTION_VIEW.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final WebViewService sWebViewService = new WebViewService();

    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        listener.onSuccess();
    }

    public static WebViewService getWebViewService() {
        return sWebViewService;
    }

    public static class WebViewService {

        /**
         * Opens url with ACTION_VIEW and reports status 0, or -1100 when no app can open it.
         */
        public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            int status = -1100;
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    status = 0;
                } catch (ActivityNotFoundException e) {
                    // status stays -1100
                }
            }
            action.onStatus(status, url);
            return new KelperTask();
        }
    }
}
