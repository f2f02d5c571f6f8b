/*
 * Gets one low-power location fix from the AMap SDK on each start and keeps only the newest fix in
 * the local database. It also tells the rest of the app, through a local broadcast, whether the
 * fix falls where AMap coordinate data is available ("Y" or "N"). The client and its option object
 * are created once and reused across starts, while the listener is rebuilt on every start.
 * onDestroy stops and releases the client, so the next start builds a new one. Static helpers
 * check the fine-location permission and whether device location is switched on, so callers can
 * test both before starting the service.
 */
package com.dalvadex.sq.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.utils.DateUtil;

import org.xutils.x;

/**
 * 定位服务-高德
 *
 */
public class LocatedFromAmapService extends Service {

    private static final String TAG = "LocatedFromAmapService";
    /**
     * Created lazily in onStartCommand and set to null in onDestroy, so its null state shows
     * whether a client is currently live.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context mContext;
    private CoordinateConverter converter;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = getApplicationContext();
        converter = new CoordinateConverter(mContext);
        // A fresh listener on each start replaces the previous one through setLocationListener,
        // and it captures the converter created just above.
        final AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    Log.i("LocatedFromAmapService", "location code=" + location.getErrorCode() + ",  info=" + location.getErrorInfo());
                    // Only error code 0 is stored and broadcast; every other code is only logged.
                    if (location.getErrorCode() == 0) {//定位成功
                        LocationData data = new LocationData();
                        data.setCty(location.getCountry());
                        data.setCity(location.getCity());
                        data.setProv(location.getProvince());
                        data.setLng(location.getLongitude());
                        data.setLat(location.getLatitude());
                        data.setStreet(location.getStreet());
                        data.setLts(DateUtil.getSysTimeSecond());
                        data.setDistrict(location.getDistrict());
                        // Starts at "N" and becomes "Y" only if both latitude and longitude are
                        // positive and the converter accepts them. For example, lat 39.9 and lng
                        // 116.4 reach the converter, while any negative longitude stays "N"
                        // without a converter call.
                        data.setBeCn("N");
                        if (data.getLat() > 0.0 && data.getLng() > 0.0 && converter.isAMapDataAvailable(data.getLat(), data.getLng())) {
                            data.setBeCn("Y");
                        }
                        // The table is cleared before the save, so it holds at most the single
                        // latest fix.
                        LocationDataDao.delAllData(x.getDb(MyApp.daoConfig));
                        LocationDataDao.save(x.getDb(MyApp.daoConfig), data);
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_LOCATED_CHINA");
                        intent.putExtra("cn", data.getBeCn());
                        // LocalBroadcastManager delivers only to receivers registered inside this
                        // app's process.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            }
        };
        //初始化client
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        //设置参数
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        //设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位返回地址信息
        locationOption.setNeedAddress(true);
        //设置只定位一次
        locationOption.setOnceLocation(true);
        //设置强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        locationOption.setMockEnable(false);
        //设置不优先返回GPS定位结果
        locationOption.setGpsFirst(false);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // Setting the listener after the options and before startLocation ensures the single fix
        // requested is delivered to this start's listener.
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
        // 0 is START_STICKY_COMPATIBILITY.
        return 0;
    }

    @Override
    public void onDestroy() {
        // The client is stopped before it is destroyed; both fields are then cleared so a restart
        // rebuilds them.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
        super.onDestroy();
    }


    /**
     * Apps targeting API 23 or higher use the runtime permission check. Older targets go through
     * PermissionChecker with this process's pid and uid and the package name.
     */
    public static boolean checkLocationPermission(Context context) {
        boolean granted;
        if (context.getApplicationInfo().targetSdkVersion >= 23) {
            granted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            granted = PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName())
                    == PermissionChecker.PERMISSION_GRANTED;
        }
        return granted;
    }

    //检测定位权限是否被拒绝
    public static boolean checkLocationDeniedPermission(Context context) {
        // True only when the result equals PERMISSION_DENIED. On older targets, PermissionChecker
        // can also return PERMISSION_DENIED_APP_OP, and that value gives false here.
        boolean granted;
        if (context.getApplicationInfo().targetSdkVersion >= 23) {
            granted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED;
        } else {
            granted = PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName())
                    == PermissionChecker.PERMISSION_DENIED;
        }
        return granted;

    }

    /**
     * 检查位置功能是否开启
     *
     * @param context
     * @return true表示开启
     */
    public static boolean isLocationEnabled(Context context) {
        // From API 19 the LOCATION_MODE setting is read, and a missing setting counts as off.
        // Earlier versions treat a null or empty allowed-providers string as off.
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

}
