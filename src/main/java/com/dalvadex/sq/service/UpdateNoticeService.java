/*
 * Asks the server for the newest app version once per start. It posts the stored login token to
 * the version endpoint. When the reply's code is above the installed version code, it saves the
 * raw reply under config key UPD_VER and sends a local broadcast carrying the new version name and
 * description. Without a stored token nothing is sent, the start intent's contents are never read,
 * and any failure is only logged.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.update.UpdateVersion;
import com.dalvadex.sq.utils.AppInfoUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提示 新版本出现
 */
public class UpdateNoticeService extends IntentService {
    private static final String TAG = "UpdateNoticeService";
    private static final String UPDATE_API = "/base/profile/v2/gVer";//获取最新版本

    /**
     * Set to the service itself in the constructor; it is used for the installed version lookup
     * and for the broadcast manager.
     */
    private Context mContext;

    public UpdateNoticeService() {
        super(UpdateNoticeService.class.getName());
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, TAG);
        updateVersion();
    }

    private void updateVersion() {
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + UPDATE_API);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("fromApp", MyApp.fromApp);//设置渠道号
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (!StringUtils.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        } else {
            return;
        }
        //提交参数
        try {
            String result = x.http().postSync(params, String.class);
            UpdateVersion updateEntity = UpdateVersion.fromJson(result);
            // A code of 0 or less means no update. E.g. with installed code 12, a reply code of 13
            // saves and broadcasts, while a reply code of 12 does nothing.
            if (updateEntity != null && updateEntity.getCode() > 0 &&
                    AppInfoUtil.getVersionCode(mContext) < updateEntity.getCode()) {
                AppConfig appConfig = new AppConfig();
                appConfig.setConfKey("UPD_VER");
                // The whole JSON reply is stored, not just the fields broadcast below, so a later
                // reader can parse all of it again.
                appConfig.setConfVal(result);
                SyConfigDao.save(x.getDb(MyApp.daoConfig), appConfig);
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_MAIN_UPD_VER_ADD");
                intent.putExtra("ver",updateEntity.getVer());
                intent.putExtra("desc",updateEntity.getDesc());
                // A LocalBroadcastManager broadcast reaches only receivers registered with that
                // manager inside this process.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            Log.i(TAG, TAG + "@Throwable", e);
        }
    }
}
