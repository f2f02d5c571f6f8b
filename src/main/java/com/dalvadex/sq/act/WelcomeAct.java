/*
 * Shows a splash screen, then after a fixed delay routes to the main screen or, for a stored login
 * whose token type is neither null nor "anony", to the ad screen when ad data exists. onCreate
 * caches the application object, records the screen width in a shared static, stops push when no
 * local login exists, and schedules toIntent on mHandler. A location service runs only while this
 * screen is resumed, started in onResume and stopped in onPause. onDestroy clears mHandler's
 * pending callbacks, which cancels any routing step posted on it.
 */
package com.dalvadex.sq.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.ad.AdData;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.service.LocatedFromAmapService;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.video.StatusBarUtil;

import java.security.MessageDigest;

public class WelcomeAct extends Activity {

    public Context mContext = this;

    private final Handler mHandler = new Handler();

    private static final String TAG = "WelcomeAct";
    /**
     * Delay in milliseconds before toIntent runs. Including toIntent's own 1000 ms step, a
     * signed-in user with a real token sees the splash for about 2500 ms, while the "anony" path
     * leaves at 1500 ms.
     */
    private final int WELCOME_DISPLAY_LENGHT = 1500;//表示启动页显示多长时间，即1.5秒
    /**
     * Static, so it outlives this instance; the null check in onCreate assigns it only on the
     * first run and later instances reuse it.
     */
    protected static MyApp mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApp == null) {
            mApp = (MyApp) getApplication();
        }
        setContentView(R.layout.act_welcome);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);

        // Routing waits for the splash delay. Pending callbacks are removed in onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toIntent();
            }
        }, WELCOME_DISPLAY_LENGHT);// 等待1.5秒

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取屏幕宽度
        Const.screenWidth = dm.widthPixels;

        // Push is stopped only when no local login exists. toIntent turns it back on only for a
        // login whose token type is neither null nor "anony".
        if (!LoginDao.isLogin(mApp.db)) {
            /** 终止推送服务 **/
            JPushInterface.stopPush(getApplicationContext());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        startService(new Intent( mContext , LocatedFromAmapService. class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopService( new Intent( mContext , LocatedFromAmapService. class));
    }


    /**
     * Logs the MD5 fingerprint of the first signing certificate under the tag "sign:"; any
     * exception, such as a failed lookup or digest, is caught and only printed.
     */
    private void checkCertificate(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 64);
            Signature signature = packageInfo.signatures[0];
            byte[] signatureBytes = signature.toByteArray();
            Log.d("sign:", doFingerprint(signatureBytes, "MD5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes the bytes with the named algorithm and joins the digest as two-digit lowercase hex
     * pairs separated by colons. For example, digest bytes {0x0A, 0xFF} give "0a:ff", so a 16-byte
     * MD5 digest gives 47 characters.
     */
    private String doFingerprint(byte[] bytes, String type) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance(type);
        messageDigest.update(bytes);
        byte[] digest = messageDigest.digest();
        String result = "";

        boolean first = true;
        for (int i = 0; i < digest.length; ++i) {

            if (!first) {
                result += ":";
            }
            first = false;
            // Masking with 0xFF maps the signed byte into 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            String toHexString = Integer.toHexString(digest[i] & 0xFF);
            // Single-digit values are zero-padded, so 0x0A becomes "0a" and each pair keeps two
            // characters.
            if (toHexString.length() == 1) {
                result += "0";
            }
            result += toHexString;
        }

        return result;
    }

    /**
     * 页面跳转
     */
    private void toIntent() {

        //检测是否有本地登录用户信息
        if (!LoginDao.isLogin(mApp.db)) {
            //没有则直接进入 主页面
            startActivity(new Intent(WelcomeAct.this, MainAct.class));
            // MainAct starts at once, and this screen finishes 1000 ms later on a new Handler
            // rather than on mHandler.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }

            }, 1000);
        } else {
            //有则跳到 广告显示页面
            LoginResponse loginResponse = LoginDao.getLoginInfo(mApp.db);
            String token_type = null;
            if (null != loginResponse && null != loginResponse.getToken_type()) {
                token_type = loginResponse.getToken_type();
            }

            // Evaluates as null || (non-empty && equals "anony"), so a null token type or exactly
            // "anony" goes straight to MainAct, while any other value, the empty string included,
            // takes the push-and-ad path.
            if ( null == token_type || ! StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                startActivity(new Intent(WelcomeAct.this, MainAct.class));
                finish();
            } else {
                JPushInterface.resumePush( MyApp.getContext() );
                //有广告数据则进入广告页，否则进入主页面
                final AdData adData = LoadChatDataUtils.getAdData();

                // Posted on mHandler, so removeCallbacksAndMessages in onDestroy drops it if the
                // activity is destroyed during the 1000 ms wait.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (null != adData) {
                            Intent intAdResultAct = new Intent (mContext , com.dalvadex.sq.act.AdAct.class);
                            // An object extra must be Serializable or Parcelable for putExtra to
                            // accept it.
                            intAdResultAct.putExtra( "ad" , adData);
                            startActivity( intAdResultAct );
                        } else {
                            Intent intMainResultAct = new Intent(WelcomeAct.this ,MainAct.class);
                            startActivity(intMainResultAct);
                        }

                        finish();
                    }

                }, 1000);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this Handler, including both
        // routing steps posted on it.
        mHandler.removeCallbacksAndMessages(null);
        mContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back opens the home screen, then System.exit(0) ends the whole process, so the
            // return true below is never reached in practice.
            Intent intent = new Intent( Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
