/*
 * Refreshes the signed-in user's profile from the server. It posts an access token to the profile
 * endpoint on the SSL base URL. On error "0" it stores the parsed user, broadcasts that user data
 * finished loading, and copies the user's head image and name into the contact record for that
 * user id. Any exception, including a failed request, is swallowed without logging, and no failure
 * broadcast exists.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 更新当前用户资料
 */
public class UpdateUserProfileService extends IntentService {
    private static final String TAG = "UpdateUserProfileService";
    private static final String AD_API = "/base/profile/v2/gUp";

    public UpdateUserProfileService() {
        super(UpdateUserProfileService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The "token" extra wins; the token saved at login is used only when the extra is empty,
        // and with both empty the method returns before any request.
        String tmpToken = intent.getStringExtra("token");
        try {
            String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
            RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url) + AD_API);
            params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            params.setCacheMaxAge(1000 * 30);
            params.setConnectTimeout(1000 * 60);
            params.addBodyParameter("fromApp", MyApp.fromApp);//设置渠道号
            if (!StringUtils.isEmpty(tmpToken)) {
                params.addBodyParameter("access_token", tmpToken);
            } else if (StringUtils.isEmpty(token)) {
                return;
            } else {
                params.addBodyParameter("access_token", token);
            }
            String result = x.http().postSync(params, String.class);
            // A null or empty reply is skipped without parsing.
            if (result != null && result.length() > 0) {
                LoginUser rsp = LoginUser.fromJson(result);
                if (rsp != null && "0".equals(rsp.getError())) {
                    //更新用户数据
                    rsp.setBkImg(rsp.getBkImg());
                    // Saving happens before the broadcast below, so a receiver that reads
                    // UserProfileDao finds the new values.
                    UserProfileDao.saveLoginUserInfo(x.getDb(MyApp.daoConfig), rsp);
                    //广播加载完毕
                    Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_LOAD_USER_DATA_FINISH");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                    //更新联系人数据
                    ContactDao.setUserHeadImgAndName(x.getDb(MyApp.daoConfig), rsp.getUoid(), rsp.getImg(), rsp.getNm());
                }
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
