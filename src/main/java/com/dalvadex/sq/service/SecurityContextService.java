package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.utils.StringUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Builds the app's OSS client (MyApp.oss) from STS credentials issued by the app server:
 * POST /god/oss/sts with fromApp and access_token, answered with
 * {"error":"0","AccessKeyId","AccessKeySecret","SecurityToken","Expiration","endpoint"}.
 * Nothing is done while signed out or once the client exists.
 */
public class SecurityContextService extends IntentService {

    private static final String TAG = "SecurityContextService";
    private MyApp mApp;

    public SecurityContextService() {
        super(SecurityContextService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mApp = MyApp.getInstance();
        String token = LoginDao.getToken(mApp.db);
        if (mApp.oss != null || StringUtils.isEmpty(token)) {
            return;
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/oss/sts");
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addBodyParameter("access_token", token);
        try {
            JSONObject sts = new JSONObject(x.http().postSync(params, String.class));
            if (!"0".equals(sts.optString("error"))) {
                Log.e(TAG, "sts refused: " + sts);
                return;
            }
            OSSFederationToken federationToken = new OSSFederationToken(sts.getString("AccessKeyId"),
                    sts.getString("AccessKeySecret"), sts.getString("SecurityToken"), sts.optString("Expiration"));
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(2);
            mApp.oss = new OSSClient(getApplicationContext(), sts.getString("endpoint"),
                    new OSSStsTokenCredentialProvider(federationToken), conf);
        } catch (Throwable e) {
            Log.e(TAG, "sts request failed", e);
        }
    }
}
