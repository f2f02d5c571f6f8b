package com.dalvadex.sq.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.service.GroupReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-wide state jobs: NetWorkStateReceiver (as HomeFmt registers it) and MyApp.loginOut (SettingAct's log-out). */
public class AppStateTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** A connectivity broadcast becomes ACTION_DALVADEX_NO_NET / _NET, which shows and hides HomeFmt's no-network bar. */
    @Test
    public void connectivityChangeTogglesNoNetworkBar() throws Throwable {
        SignIn.as(app, "13600000601");
        MainAct main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
        main.findViewById(R.id.fl_sq).performClick();
        waitFor("the home tab", () -> main.findViewById(R.id.ll_no_network) != null);
        View bar = main.findViewById(R.id.ll_no_network);
        assertEquals(View.GONE, bar.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network net = cm.getAllNetworks()[0];
        NetworkInfo info = cm.getNetworkInfo(net);
        ShadowConnectivityManager shadow = shadowOf(cm);
        shadow.clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the bar to show", () -> bar.getVisibility() == View.VISIBLE);

        shadow.addNetwork(net, info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the bar to hide", () -> bar.getVisibility() == View.GONE);
    }

    /** Logging out drops the login, the groups, the timestamps, the switches and the cache. */
    @Test
    public void loginOutClearsUserData() throws Throwable {
        LoginUser me = SignIn.as(app, "13600000602");
        String gno;
        synchronized (AppServer.start().state()) {
            gno = (String) AppServer.start().state().newGroup("20", "logout group", me.getUoid(), null).get("gno");
        }
        Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();
        assertTrue(GpDao.isExistGp(app.db, gno));
        app.saveCache("logout-key", "cached");
        AppConfig c = new AppConfig();
        c.setConfKey("RECOMMEND_FRIENDS");
        c.setConfVal("1");
        SyConfigDao.save(app.db, c);

        MyApp.loginOut();
        waitFor("the log-out", () -> LoginDao.getToken(app.db) == null || LoginDao.getToken(app.db).isEmpty());
        assertFalse(LoginDao.isLogin(app.db));
        assertFalse(GpDao.isExistGp(app.db, gno));
        assertNull(app.getCacheString("logout-key"));
        assertNull(SyConfigDao.getData(app.db, "RECOMMEND_FRIENDS"));
    }
}
