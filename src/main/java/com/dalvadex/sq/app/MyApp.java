/*
 * Application subclass that sets up app-wide services at startup and holds state that other
 * classes read through the static instance. onCreate installs the crash handler, the image loader,
 * the disk cache and the xUtils database config, initializes several push, share, analytics and
 * commerce SDKs, and then decides from GuideDao whether the user guide must be shown. A lifecycle
 * callback counts started activities in mCount to detect moves between foreground and background;
 * on each move it starts AppOnService or AppOffService and sends a trace action. The static
 * loginOut and upgradeDb post clean-up work to a Handler and depend on myCache, daoConfig and
 * instance, which exist only after onCreate has run.
 */
package com.dalvadex.sq.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.oss.OSS;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.AdAct;
import com.dalvadex.sq.act.WelcomeAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.view.c1View.C1Util;
import com.dalvadex.sq.app.cache.MyCache;
import com.dalvadex.sq.app.exception.AppException;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.DaoMaster;
import com.dalvadex.sq.db.DoorDao;
import com.dalvadex.sq.db.GpAdminStatementDao;
import com.dalvadex.sq.db.GpStatementDao;
import com.dalvadex.sq.db.GuideDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.RcmLikeDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.GuideModel;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.wx.WxProgramModel;
import com.dalvadex.sq.service.AppOffService;
import com.dalvadex.sq.service.AppOnService;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.UpdateUserProfileService;
import com.dalvadex.sq.utils.ActionPushUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

public class MyApp extends MultiDexApplication {

    public static final String SCOPE = "all";
    /**
     * Passed to DaoConfig as the database version; a differing stored version makes the listener
     * in initDb call upgradeDb.
     */
    public static final int DB_VER = 178;

    //######################weixin#########################
    public String wxAppKey;
    public String YDToken;
    public String huaweiToken;
    public boolean isNeedUpdate;
    public boolean no_permission_nofication = false;
    /**
     * Set from the from_app string resource in onCreate.
     */
    public static String fromApp;
    public static int flag = -1;
    public String tid;
    public String shareTp;
    public String shareMid;
    /**
     * True while at least one activity is started; it is set in the start and stop callbacks from
     * mCount.
     */
    private boolean currentApp = true;
    /**
     * Manager for the shared daoConfig, obtained in onCreate after initDb has built the config.
     */
    public DbManager db;
    public OSS oss;
    /**
     * Receives every coin-change content string that LocalReceive handles; nothing in this class
     * removes entries.
     */
    public List<String> c1Array;
    /**
     * Last resumed activity. It is not cleared on pause or destroy, which is why the receiver
     * checks isFinishing before showing a tip.
     */
    public Activity currentAct;

    public boolean showFootballResult = false;
    public boolean showActFootballResult = false;
    public int doPushCnt = 0;
    public boolean showUsrGuide = false;
    public String usrGuideTp = "";
    public boolean showLoginAct;
    public boolean ijPlayVideo = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first so that failures in the set-up steps below also reach the app's handler.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());

        // getInstance and getContext return this field, and the static helpers reach the Context
        // through getContext, so it must be set before them.
        instance = this;
        fromApp = getString(R.string.from_app);

        c1Array = new ArrayList<>();

        initImageLoader(this);
        // myCache is static and shared by the cache accessors, loginOut and upgradeDb, which all
        // need this assignment to have run.
        myCache = MyCache.get(getApplicationContext());

        // xUtils must be initialized before initDb and x.getDb; initDb fills the static daoConfig
        // that db and the static helpers reuse.
        x.Ext.init(this);
        initDb();
        db = x.getDb(daoConfig);

        //-------极光推送设置预览图标
        JPushInterface.init(MyApp.this);
        // Keeps at most the latest two notifications from this push library on screen.
        JPushInterface.setLatestNotificationNumber(MyApp.this.getContext(), 2);

        //-------小米推送
        if (shouldInit() && StringUtils.isXiaoMi()) {
            // Registers only when shouldInit confirms the main process and StringUtils.isXiaoMi
            // returns true; other processes of the app skip it.
            MiPushClient.registerPush(MyApp.this, getString(R.string.mi_appid),
                    getString(R.string.mi_key));
        }

        //--------vivo push
        if (PushClient.getInstance(MyApp.this.getContext()).isSupport()) {
            // This push client is initialized only when isSupport reports that the device can use
            // it.
            PushClient.getInstance(MyApp.this.getApplicationContext()).initialize();
        }

        // api is an instance field, so the check only skips creation when it was already set;
        // registerApp below runs in either case.
        if (api == null) {
            //app_id:appid  true:注册到微信
            api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), true);
        }

        //将注册换成微信
        api.registerApp(getString(R.string.wx_appid));

        // mTencent is built from the qq_appid string resource with the application context.
        mTencent = Tencent.createInstance(this.getResources().getString(R.string.qq_appid), getApplicationContext());

        //umeng analytics
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //阿里综合体初始化
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // Both commerce SDKs initialize asynchronously, and their callbacks only log or do
        // nothing, so onCreate neither waits for them nor reacts to a failure.
        KeplerApiManager.asyncInitSdk(this, getString(R.string.jd_key),
                getString(R.string.jd_secretkey),
                new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
                    }

                    @Override
                    public void onFailure() {
                        Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                    }
                });
        // The activity list must exist before the lifecycle callbacks below start adding to it.
        initActiivty();
        //判断新手引导状态，来判断当前用户是否曾经做过三种数据的绑定
        GuideModel model = GuideDao.get(ViewHolderUtils.getDb());
        // No guide record means the guide was never started, so it is shown from the beginning.
        if (model == null) {
            showUsrGuide = true;
        } else {
            //当当前标识不存在时的逻辑
            if (model.getGuide() == null || !(model.getGuide().indexOf("1") > -1 && model.getGuide().indexOf("2") > -1 && model.getGuide().indexOf("3") > -1)) {
                // The guide counts as done only when the stored string contains 1, 2 and 3 in any
                // order. For example, "13" lacks 2, so usrGuideTp becomes "13" and showUsrGuide is
                // set, while "321" leaves both untouched.
                usrGuideTp = model.getGuide() != null ? model.getGuide() : "";
                showUsrGuide = true;
            }
        }

        //监听app前后台
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("onActivityCreated", "");
                // Every created activity is added here, in addition to any explicit register call.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // mCount is the number of started, not yet stopped activities. When one activity
                // opens another, the new one starts before the old one stops, so the count never
                // drops to 0 during the switch.
                mCount++;
                //判断当前程序是在界面缓慢的退出，还是为了进入第二个界面才调用的。
                if (mCount >= 1) {
                    currentApp = true;
                }
                // Reaching exactly 1 marks the first activity started, or a return from the
                // background. That move starts AppOnService, uploads the location, clears
                // notifications and sends GO_ACT.
                if (mCount == 1) {
                    //代表程序从后台切到前台
                    activity.startService(new Intent(activity, AppOnService.class));
                    RcmUtils.uploadLocation(activity);
                    JPushInterface.clearAllNotifications(activity);
                    Intent intent = new Intent(activity, ClickActionTraceService.class);
                    intent.putExtra("act", "GO_ACT");
                    startService(intent);

                    ActionPushUtil.clearAllNoti(activity);
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates currentAct, and the coin-change receiver shows its tips over
                // that activity.
                currentAct = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e("onActivityPaused", "");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mCount--;
                // Zero started activities means the app went to the background; GO_BG mirrors the
                // GO_ACT sent on return.
                if (mCount == 0) {
                    currentApp = false;
                    //代表程序进入了后台
                    activity.startService(new Intent(activity, AppOffService.class));
                    Intent intent = new Intent(activity, ClickActionTraceService.class);
                    intent.putExtra("act", "GO_BG");
                    startService(intent);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("onActivityDestroyed", "");
                if (activities == null && activities.isEmpty()) {
                    return;
                }
                // Drops the destroyed activity so the list does not hold on to it.
                if (activities.contains(activity)) {
                    activities.remove(activity);
                }
            }
        });

        //广播
        LocalReceive localReceive = new LocalReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_COIN_CHANGE");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_FOOTBALL_RERULT");
        // Registered once for the app's lifetime on the local broadcast manager, so only
        // broadcasts sent through LocalBroadcastManager in this process arrive. The football
        // action is registered, but onReceive acts only on ACTION_COIN_CHANGE.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceive, intentFilter);
    }

    /**
     * Returns true only when a running process has this process's pid and is named after the
     * package, which marks the main process rather than a secondary process of the app.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static void initImageLoader(Context context) {
        // Two minimum-priority threads load images in FIFO order. The weak memory cache lets
        // bitmaps be reclaimed and keeps one size per image, and the disk cache is capped at 1000
        // files named by an MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.MIN_PRIORITY)
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileCount(1000)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO) // default
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    private static MyCache myCache;
    public static DbManager.DaoConfig daoConfig;

    public void initDb() {

        // Builds the shared config for the database sqdb in the app's internal files directory,
        // versioned by DB_VER. The x.getDb call below opens it, and the upgrade listener runs when
        // the stored version differs.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("sqdb")
                .setDbDir(new File(getApplicationContext().getFilesDir().getAbsolutePath()))// 不设置, 默认使用 APP 内部储存, 自定义目录需要 SDCard 读写权限
                .setDbVersion(MyApp.DB_VER)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // Clears data through upgradeDb only when the two versions actually
                        // differ.
                        if (oldVersion != newVersion) {
                            MyApp.upgradeDb(db);
                        }
                    }
                });

        x.getDb(daoConfig);

    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. The clean-up runs after the caller returns. All steps
     * share one try block, so an exception skips the remaining deletions and is only logged.
     */
    public static void loginOut() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    myCache.clear();
                    // Login, chat and contact tables are removed through the shared daoConfig; the
                    // chat-related deletions further down go through ViewHolderUtils.getDb().
                    DbManager db = x.getDb(daoConfig);

                    db.dropTable(LoginUser.class);
                    db.dropTable(LoginResponse.class);
                    DaoMaster.deleteDataTable(db);
                    db.dropTable(WxProgramModel.class);

                    //-------删除contact
                    DoorDao.delDoorAll(db);
                    DoorDao.delDoorContactAll(db);
                    //---------删除推荐页面我收到赞过的数据
                    RcmLikeDao.delAllData(db);

                    AppDao.delTimeStamp(db, "/god/friend/761208");

                    // Stops push delivery once the user's local data is cleared.
                    JPushInterface.stopPush(getContext());

                    ImageLoader.getInstance().clearMemoryCache();

                    //------删除联系人与聊天
                    AppDao.delTimeStamp(ViewHolderUtils.getDb());
                    GpStatementDao.delAllData(ViewHolderUtils.getDb());
                    GpAdminStatementDao.delAllData(ViewHolderUtils.getDb());

                    //app开关状态删除
                    SyConfigDao.delete(db);

                    // Deletes the GOODS_ORDER_UNHANDLER entry only when a lookup finds it.
                    if (SyConfigDao.getData(db, "GOODS_ORDER_UNHANDLER") != null) {
                        SyConfigDao.delete(db, "GOODS_ORDER_UNHANDLER");
                    }
                } catch (Exception e) {
                    Log.e("MyApp", "loginOut failed: " + e.getMessage(), e);
                }
            }
        });

    }

    /**
     * Called from the upgrade listener while the database is being opened. Like loginOut, it posts
     * to a Handler; the posted work clears the cache and data tables, stops push, and starts
     * UpdateUserProfileService with the token that LoginDao reads from the same database.
     */
    public static void upgradeDb(final DbManager oldDb) {
        //--清除cache
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    myCache.clear();

                    DaoMaster.deleteDataTable(oldDb);
                    JPushInterface.stopPush(getContext());

                    ImageLoader.getInstance().clearMemoryCache();

                    Intent intent = new Intent(getContext(), UpdateUserProfileService.class);
                    // The token is read inside the runnable, after DaoMaster.deleteDataTable has
                    // already run on oldDb.
                    intent.putExtra("token", LoginDao.getToken(oldDb));
                    getContext().startService(intent);
                } catch (Exception e) {
                    Log.e("MyApp", "upgradeDb failed: " + e.getMessage(), e);
                }

            }
        });

    }

    /**
     * Returns false when there is no active network; otherwise it returns whether that network is
     * available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 是否有安装应用 qq
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for the exact package name checked below, and returns
        // false when the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWBClientAvailable(Context context) {
        // Uses the same full scan as isQQClientAvailable, with a different package name.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 向系统申请SDK版本
     *
     * @param methodsCode SDK版本号
     * @return 是否需要兼容判定
     */
    public static boolean isMethodsCompat(int methodsCode) {
        // Compares against the running SDK level: 23 on an API 24 device gives true, and 26 gives
        // false.
        return Build.VERSION.SDK_INT >= methodsCode;
    }

    /**
     * 获取应用包信息
     */
    public PackageInfo getPackageInfo() {
        // Never returns null: if the app's own package isn't found, the stack trace is printed and
        // an empty PackageInfo with default fields is returned.
        PackageInfo result = null;
        try {
            result = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (result == null)
            result = new PackageInfo();
        return result;
    }

    private static MyApp instance;

    public static Context getContext() {
        // Returns the Application itself, or null before onCreate has assigned instance.
        return instance;
    }

    public JSONObject getCache(String key) {
        return myCache.getAsJSONObject(key);
    }

    public String getCacheString(String key) {
        return myCache.getAsString(key);
    }

    public void saveCache(String key, JSONObject cache) {
        // This overload passes 3600 as the expiry argument; the two-argument String and Bitmap
        // overloads pass none.
        myCache.put(key, cache, 3600);
    }

    public void saveCache(String key, JSONObject cache, int exp) {
        myCache.put(key, cache, exp);
    }

    public void saveCache(String key, String cache, int exp) {
        myCache.put(key, cache, exp);
    }

    public void saveCache(String key, String cache) {
        myCache.put(key, cache);
    }

    public void saveCache(String key, Bitmap cache) {
        myCache.put(key, cache);
    }

    public Bitmap getCacheBitmap(String key) {
        return myCache.getAsBitmap(key);
    }

    public void saveCacheObject(String key, Serializable cache) {
        // Serializable objects are stored with -1 as the expiry argument.
        myCache.put(key, cache, -1);
    }

    public Serializable getCacheObject(String key) {
        return (Serializable) myCache.getAsObject(key);
    }

    public void removeCache(String key) {
        myCache.remove(key);
    }

    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI api;

    //QQ的分享以及登录
    public Tencent mTencent;

    /**
     * Maintained only by the start and stop callbacks, which run on the main thread.
     */
    private int mCount;

    /**
     * Shows each coin-change content as a tip over currentAct, skipping AdAct, WelcomeAct and
     * finishing activities. An exception from showTips is logged, and the content remains in
     * c1Array.
     */
    protected class LocalReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalvadex.sq.action.ACTION_COIN_CHANGE".equals(intent.getAction())) {   //收币广播
                if (currentAct != null && !(currentAct instanceof AdAct) && !(currentAct instanceof WelcomeAct)) {
                    String content = intent.getStringExtra("content");
                    // Both branches add the content and show it, whether or not earlier entries
                    // are already in c1Array.
                    if (c1Array.size() == 0) {
                        c1Array.add(content);
                        C1Util c1 = new C1Util();
                        if (!currentAct.isFinishing()) {
                            try {
                                c1.showTips(currentAct, content);
                            } catch (Exception e) {
                                Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
                            }
                        }
                    } else {
                        c1Array.add(content);
                        C1Util c1 = new C1Util();
                        if (!currentAct.isFinishing()) {
                            try {
                                c1.showTips(currentAct, content);
                            } catch (Exception e) {
                                Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A Vector, so the synchronized register, unregister and removeAll methods share a thread-safe
     * list. It holds created activities plus any registered ones.
     */
    private List<Activity> activities;

    /**
     * 初始ACT堆栈
     */
    private void initActiivty() {
        // Creates the list only once, so a repeated call keeps the activities already recorded.
        if (activities == null) {
            activities = new Vector<Activity>();
        }
    }

    /**
     * 注册ACT
     *
     * @param activity
     */
    public synchronized void register(Activity activity) {
        // Requires initActiivty to have run in onCreate, because activities is null before that.
        activities.add(activity);
    }

    /**
     * 注销ACT
     *
     * @param activity
     */
    public synchronized void unregister(Activity activity) {
        // Removes the activity and finishes it if it is still running. With an empty list it does
        // nothing, even when the activity is running.
        if (activities.size() != 0) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 移除所有ACT
     */
    public synchronized void removeAll() {
        // Finishes and removes, through the iterator, every activity not already finishing.
        // Activities that are already finishing stay in the list until their destroy callback
        // removes them.
        if (activities.size() != 0) {
            Iterator<Activity> iterator = activities.iterator();
            Activity activity;
            while (iterator.hasNext()) {
                activity = iterator.next();
                if (!activity.isFinishing()) {
                    activity.finish();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Acts on the given app rather than on this instance: it finishes all listed activities and
     * then requests a garbage collection.
     */
    public void intentToChat(MyApp app) {
        app.removeAll();
        System.gc();
    }

    public String getShareMid() {
        return shareMid;
    }

    public String getShareTp() {
        return shareTp;
    }

    public String getTid() {
        return tid;
    }
}
