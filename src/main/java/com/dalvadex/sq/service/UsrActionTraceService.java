/*
 * Sends one user-action log record per start. onHandleIntent copies eight string extras, and
 * uploadAction posts them to the log endpoint on the SSL base URL. The request also carries the
 * stored user's phone number and id, the latest location, the phone's IP, device brand, model, OS
 * release, app version and, when READ_PHONE_STATE is granted, the device id. Each field is added
 * only when it has a value, so the server receives a varying set of parameters. Without a stored
 * login token nothing is sent, and the reply is only checked to log success.
 */
package com.dalvadex.sq.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.my.MineUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UsrActionTraceService extends IntentService {

    /**
     * Shared string constants that callers can pass as extras; uploadAction forwards whatever
     * strings it receives without checking them against these.
     */
    public static final String USR = "USR";//用户
    public static final String PROD = "PROD";//商品
    public static final String RED = "RED";//红包
    public static final String MID = "MID";
    public static final String GNO = "GNO";

    public static final String WANT_MORE_PRODUCT = "WANT_MORE_PRODUCT";
    public static final String NO_INTERESTED_PRODUCT = "NO_INTERESTED_PRODUCT";
    public static final String CLICK_TEXT = "CLICK_TEXT";
    public static final String CLICK_PUBLISHER = "CLICK_PUBLISHER";
    public static final String CLICK_PROMOTION_BAR = "CLICK_PROMOTION_BAR";
    public static final String CLICK_PROMOTION_ORDER = "CLICK_PROMOTION_ORDER";
    public static final String CLICK_PROMOTION_ITEM = "CLICK_PROMOTION_ITEM";
    public static final String CLICK_LINK = "CLICK_LINK";
    public static final String CLICK_LIKE = "CLICK_LIKE";
    public static final String CLICK_CHAT_ADMIN = "CLICK_CHAT_ADMIN";
    public static final String CAN_NO_PAY_PRODUCT = "CAN_NO_PAY_PRODUCT";

    public static final String REDPACKAGE_CLICK = "REDPACKAGE_CLICK";
    public static final String CLICK_NOTIFICATION = "CLICK_NOTIFICATION";
    public static final String PLAY_VIDEO_DURATION = "PLAY_VIDEO_DURATION";
    public static final String CLICK_REOPENDOOR = "CLICK_REOPENDOOR";
    public static final String CLICK_GROUP = "CLICK_GROUP";
    public static final String PLAY_OPENDOOR_VIDEO = "PLAY_OPENDOOR_VIDEO";
    public static final String NTY_PERMISSION = "NTY_PERMISSION";
    public static final String NTY_PERMISSION_OFF = "NTY_PERMISSION_OFF";
    public static final String APP_OPEN = "APP_OPEN";
    public static final String CLICK_POSITION = "CLICK_POSITION";
    public static final String CLICK_SHARE = "CLICK_SHARE";//分享

    private Context mContext;
    private MyApp mApp;

    /**
     * Public network-type codes; the request built below carries no network type.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;


    public UsrActionTraceService() {
        super(ClickActionTraceService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        mApp = (MyApp) getApplication();
        Log.d("UsrActionTraceService", "=========" + "UsrActionTraceService");
        String tp1 = intent.getStringExtra("tp1");
        String relTp = intent.getStringExtra("relTp");
        String relId = intent.getStringExtra("relId");
        String duration = intent.getStringExtra("duration");
        String gno = intent.getStringExtra("gno");
        // The extra key "entId" is read into erId and sent back under the same key "entId".
        String erId = intent.getStringExtra("entId");
        String ext1 = intent.getStringExtra("ext1");
        String originGno = intent.getStringExtra("originGno");
        this.uploadAction(mContext, tp1, relTp, relId, duration, ext1, gno, erId, originGno);
    }

    private void uploadAction(Context context, String tp1, String relTp, String relId, String duration, String ext1, String gno, String erId, String originGno) {
        // The profile and location are read from mApp.db, while the token below comes from
        // x.getDb(MyApp.daoConfig).
        LoginUser mLoginUser = UserProfileDao.getLoginUserInfo(mApp.db);
        LocationData mLocData = LocationDataDao.getLatestLocation(mApp.db);
        String lng = null;
        String lat = null;
        if (mLocData != null) {
            // Coordinates are sent only when greater than zero. E.g. a longitude of -0.12 or
            // exactly 0 is omitted, while the latitude is still sent if it is positive.
            if (mLocData.getLng() > 0) {
                lng = mLocData.getLng() + "";
            }
            if (mLocData.getLat() > 0) {
                lat = mLocData.getLat() + "";
            }
        }
        // The log line falls back to null when no login user is stored, so it cannot throw here.
        Log.d("getUserMobile", "=========" + (mLoginUser != null ? mLoginUser.getMp() : null));

        String serviceUrl = getString(R.string.http_ssl_service_url) + "/god/calc/sendLogData";
        RequestParams params = new RequestParams(serviceUrl);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        String tempToken = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // The token is checked only after the request object is built; an empty token returns
        // before anything is sent.
        if (StringUtils.isEmpty(tempToken)) {
            return;
        }

        params.addBodyParameter("access_token", tempToken);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        if (tp1 != null) {
            params.addBodyParameter("tp1", tp1);
        }

        if (relTp != null) {
            params.addBodyParameter("relTp", relTp);
        }

        if (relId != null) {
            params.addBodyParameter("relId", relId);
        }

        if (duration != null) {
            params.addBodyParameter("duration", duration);
        }

        if (gno != null) {
            params.addBodyParameter("gno", gno);
        }

        if (erId != null) {
            params.addBodyParameter("entId", erId);
        }

        Log.d("usrAction lock id", "=======" + erId);

        if (mLoginUser != null && mLoginUser.getMp() != null) {
            params.addBodyParameter("mobile", mLoginUser.getMp());
        }

        if (ext1 != null) {
            params.addBodyParameter("ext1", ext1);
        }

        if (originGno != null) {
            params.addBodyParameter("originGno", originGno);
        }

        if (mLoginUser != null && mLoginUser.getUoid() != null) {
            params.addBodyParameter("oid", mLoginUser.getUoid());
        }

        if (lng != null) {
            params.addBodyParameter("lng", lng);
        }

        if (lat != null) {
            params.addBodyParameter("lat", lat);
        }

        // getPhoneIp is called twice, once for the null test and once for the value that is sent.
        if (NetUtils.getPhoneIp() != null) {
            params.addBodyParameter("ip", NetUtils.getPhoneIp());
        }

        if (Build.BRAND != null) {
            params.addBodyParameter("brand", Build.BRAND);
        }

        if (Build.MODEL != null) {
            // Blanks are stripped from the model and the OS release through replaceBlank, while
            // the brand is sent as is.
            params.addBodyParameter("model", StringUtils.replaceBlank(Build.MODEL));
        }

        if (Build.VERSION.RELEASE != null) {
            // Joins "Android" and the stripped release with no separator; e.g. release "9" is sent
            // as "Android9".
            params.addBodyParameter("clientOs", "Android" + StringUtils.replaceBlank(Build.VERSION.RELEASE));
        }

        if (!StringUtils.isEmpty(MineUtils.getVersion(context))) {
            params.addBodyParameter("appVer", MineUtils.getVersion(context));
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The device id is read only with READ_PHONE_STATE granted; without it the sn parameter is
        // simply absent.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String sn = tm.getDeviceId();
            if (sn != null) {
                params.addBodyParameter("sn", sn);
            }
        }

        Log.d("upload action", "=========" + params.getUri());

        String result = null;
        try {
            // postSync blocks this worker thread; an exception leaves result null, so the parsing
            // below is skipped.
            result = x.http().postSync(params, String.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (result != null) {
            EntityData responseEntity = EntityData.fromJson(result);
            // Success only produces a log line; neither outcome triggers a retry or a broadcast.
            if (responseEntity != null && "0".equals(responseEntity.getError())) {
                Log.d("upload action", "=========" + "CODE_SUCCESS");
            }
        }
    }
}
