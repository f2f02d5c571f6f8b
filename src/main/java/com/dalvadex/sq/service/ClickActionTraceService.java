package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Logs a tap or app event on the server: the "act" extra with its optional "ext" (a gno, gmid or
 * menu key). The subclasses post their own extras to their own path the same way.
 */
public class ClickActionTraceService extends IntentService {

    private static final String TAG = "ClickActionTrace";
    private final String mPath;

    public ClickActionTraceService() {
        this("/god/calc/sendClickLog");
    }

    protected ClickActionTraceService(String path) {
        super(path);
        mPath = path;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        post(this, mPath, intent.getExtras());
    }

    /**
     * Posts fields (each as text) with fromApp and access_token, on the calling thread. Returns
     * the reply body, or null when there is no token or the call failed.
     */
    public static String post(Context context, String path, Bundle fields) {
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(token)) return null;
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + path);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addBodyParameter("access_token", token);
        if (fields != null) {
            for (String key : fields.keySet()) {
                Object value = fields.get(key);
                if (value != null) params.addBodyParameter(key, value.toString());
            }
        }
        try {
            return x.http().postSync(params, String.class);
        } catch (Throwable e) {
            Log.i(TAG, path, e);
            return null;
        }
    }

    /** Whether a reply from post says error "0". */
    public static boolean isOk(String reply) {
        try {
            EntityData data = reply == null ? null : EntityData.fromJson(reply);
            return data != null && "0".equals(data.getError());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
