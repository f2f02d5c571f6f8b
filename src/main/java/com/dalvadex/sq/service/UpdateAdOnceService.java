/*
 * Runs one background refresh per start. It posts the latest stored location and an access token
 * to the ad endpoint, preloads each returned ad image into the image loader's cache, and saves
 * each ad through SyGgDao. It then fetches the user's labels and stores them as JSON under the
 * config key USER_TAG. IntentService runs onHandleIntent on a worker thread, which is why the
 * blocking postSync and loadImageSync calls can run here. Each request logs its own failures, so a
 * failed ad fetch still lets the label fetch run.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.db.SyGgDao;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.ad.AdData;
import com.dalvadex.sq.model.ad.AdDataResponse;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.usertag.TagDataResponse;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 拉取广告并缓存图片，同时加载用户标签
 */
public class UpdateAdOnceService extends IntentService {
    private static final String TAG = "UpdateAdOnceService";
    private static final String AD_API = "/god/ads/007226";//广告信息更新
    private static final String TAG_API = "/god/friend/612231";//获取用户标签

    public UpdateAdOnceService() {
        super(UpdateAdOnceService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //api 请求
        String tmpToken = intent.getStringExtra("token");
        LocationData ld = LocationDataDao.getLatestLocation(x.getDb(MyApp.daoConfig));
        // Builds the loc value as country, province and city, each followed by a comma and skipped
        // when empty; e.g. country "A" and city "C" with no province gives "A,C,". No stored
        // location yields an empty string, which is still sent.
        StringBuilder sbuild = new StringBuilder();
        if (ld != null) {
            if (!TextUtils.isEmpty(ld.getCty())) {
                sbuild.append(ld.getCty()).append(",");//国家
            }
            if (!TextUtils.isEmpty(ld.getProv())) {
                sbuild.append(ld.getProv()).append(",");//省份
            }
            if (!TextUtils.isEmpty(ld.getCity())) {
                sbuild.append(ld.getCity()).append(",");//城市
            }
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + AD_API);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Responses may be cached for 30 000 ms (30 s), and connecting may take up to 60 000 ms.
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("fromApp", MyApp.fromApp);//设置渠道号
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));

        // The intent's "token" extra takes precedence over the token saved at login.
        if (!StringUtils.isEmpty(tmpToken)) {
            params.addBodyParameter("access_token", tmpToken);
        } else if (!StringUtils.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        } else {
            // With neither token, returning here also skips loadTagData, so no label request is
            // made either.
            return;
        }
        params.addBodyParameter("loc", sbuild.toString());
        try {
            String result = x.http().postSync(params, String.class);
            AdDataResponse rsp = AdDataResponse.fromJson(result);
            // Only an error value of "0" counts as success; any other value leaves the ad store
            // untouched.
            if ("0".equals(rsp.getError())) {
                if (rsp.getDatas() != null && rsp.getDatas().size() > 0) {
                    for (int i = 0; i < rsp.getDatas().size(); i++) {
                        if (rsp.getDatas().get(i) != null && rsp.getDatas().get(i).getImg() != null) {
                            // loadImageSync blocks until the image is fetched and cached with the
                            // ad display options, so the picture is cached before its ad is saved.
                            ImageLoader.getInstance().loadImageSync(rsp.getDatas().get(i).getImg(), ImageUtil.getAdOptionsInstance());
                        }
                        // Each entry is saved whether or not it had an image URL.
                        SyGgDao.save(x.getDb(MyApp.daoConfig), rsp.getDatas().get(i));
                    }
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable turns any network or parse failure into a log line, and control
            // falls through to the label request.
            Log.i(TAG, TAG + "#postSync@Throwable", throwable);
        }

        //标签
        loadTagData(intent);
    }

    /**
     * 加载某人标签
     */
    private void loadTagData(Intent intent) {

        // Repeats the same token precedence, because this request is built independently of the ad
        // request.
        String tmpToken = intent.getStringExtra("token");
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + TAG_API);
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        params.addBodyParameter("fromApp", MyApp.fromApp);
        if (!StringUtils.isEmpty(tmpToken)) {
            params.addBodyParameter("access_token", tmpToken);
        } else if (!StringUtils.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        } else {
            return;
        }
        try {
            String result = x.http().postSync(params, String.class);
            TagDataResponse responseEntity = TagDataResponse.fromJson(result);
            if ("0".equals(responseEntity.getError())) {
                AppConfig ac = new AppConfig();
                ac.setConfKey("USER_TAG");
                // The label list is serialized with the shared Gson instance so it can be kept as
                // a single config string.
                ac.setConfVal(DataGson.getInstance().toJson(responseEntity.getUserLabels()));
                SyConfigDao.save(x.getDb(MyApp.daoConfig), ac);
            }
        } catch (Throwable throwable) {
            Log.i(TAG, TAG + "#postSync@Throwable", throwable);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, TAG + "@onDestroy");
        super.onDestroy();
    }
}
