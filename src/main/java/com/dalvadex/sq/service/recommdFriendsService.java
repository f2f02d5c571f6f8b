/*
 * Runs on the IntentService worker thread. It posts the saved login token to the friend endpoint,
 * then applies each returned match to the local phone-contact table, saving it or deleting it by
 * phone number. When at least one match comes back, it stores the RECOMMEND_FRIENDS config flag as
 * "1" and sends two local broadcasts so listening screens can refresh. With no token or an empty
 * reply it does nothing, and any thrown error is caught and logged.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.PhoneContactsDAO;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.phonecontacts.MatchPhoneContactReponse;
import com.dalvadex.sq.model.phonecontacts.PhoneContact;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class recommdFriendsService extends IntentService {
    private static final String TAG = "recommdFriendsService";
    public recommdFriendsService() {
        super(recommdFriendsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Log.i(TAG,"推荐朋友");
            RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url)
                    + "/god/friend/a/658911");
            params.addHeader("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // 1000 * 30 is 30 000 and 1000 * 60 on the next line is 60 000, both read by xUtils as
            // milliseconds.
            params.setCacheMaxAge(1000 * 30);
            params.setConnectTimeout(1000 * 60);
            params.addBodyParameter("fromApp", MyApp.fromApp);
            String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
            // With no stored token the service returns before any request, so nothing local
            // changes.
            if (StringUtils.isEmpty(token))
                return;
            params.addBodyParameter("access_token", token);

            // A blocking call is acceptable here because onHandleIntent runs off the main thread;
            // a failure throws straight into the catch below.
            String result = x.http().postSync(params, String.class);
            MatchPhoneContactReponse matchPhoneContactReponse = MatchPhoneContactReponse.fromJson(result);

            if (matchPhoneContactReponse != null
                    && matchPhoneContactReponse.getMatchFriends() != null
                    && matchPhoneContactReponse.getMatchFriends().size() > 0) {

                for (int i = 0; i < matchPhoneContactReponse.getMatchFriends().size(); i++) {
                    PhoneContact phoneContact = matchPhoneContactReponse.getMatchFriends().get(i);
                    // An isDel of 0 saves the contact; any other value removes the row whose tel
                    // matches.
                    if (phoneContact.getIsDel() == 0) {
                        PhoneContactsDAO.savePhoneContact(x.getDb(MyApp.daoConfig), phoneContact);
                    } else {
                        PhoneContactsDAO.deletePhoneContact(x.getDb(MyApp.daoConfig), phoneContact.getTel());
                    }
                }

                // Reached only when the list is non-empty; a reply with no matches leaves the flag
                // and the receivers untouched.
                AppConfig appConfig = new AppConfig();
                appConfig.setConfKey("RECOMMEND_FRIENDS");
                appConfig.setConfVal("1");
                SyConfigDao.save(x.getDb(MyApp.daoConfig), appConfig);

                Intent intentF = new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_ADD");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentF);

                Intent intentInvite = new Intent(
                        "com.dalvadex.sq.action.ACTION_UPDATE_INVITE");
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(intentInvite);
            }

        } catch (Throwable e) {
            // Catching Throwable means network, parse and database errors are only logged, and
            // contacts saved before the failure stay saved.
            Log.i(TAG, "Throwable", e);
        }
    }
}
