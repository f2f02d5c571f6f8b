package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.content.Intent;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.AdAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.WelcomeAct;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyGgDao;
import com.dalvadex.sq.model.ad.AdData;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.UpdateAdOnceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** The launcher's WelcomeAct after its splash delays: the screen it opens next. */
    private Intent launch(WelcomeAct[] welcome) {
        welcome[0] = start(WelcomeAct.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2600));
        return shadowOf(welcome[0]).getNextStartedActivity();
    }

    /** The server offers an ad, and UpdateAdOnceService stores it, as BaseFragmentAct.startOtherService starts it. */
    private AdData storeAd(String click, String url) throws Exception {
        State st = AppServer.start().state();
        Map<String, Object> ad = new HashMap<>();
        ad.put("img", st.base + "/ad/" + click + ".png");
        ad.put("click", click);
        ad.put("url", url);
        ad.put("area", "ALL");
        synchronized (st) {
            st.ads.add(ad);
        }
        Intent i = new Intent(app, UpdateAdOnceService.class).putExtra("token", LoginDao.getToken(app.db));
        Robolectric.buildIntentService(UpdateAdOnceService.class, i).create().handleIntent();
        for (AdData a : SyGgDao.getAllAd(app.db, "ALL")) {
            if (url.equals(a.getUrl())) {
                return a;
            }
        }
        throw new AssertionError("ad not stored");
    }

    /** A phone user goes to MainAct while no ad is shown, then to AdAct with the stored ad; a guest always to MainAct; the splash closes behind each. */
    @Test
    public void welcomeRoutesByLoginAndStoredAd() throws Exception {
        SignIn.as(app, "13755500051");
        WelcomeAct[] welcome = new WelcomeAct[1];
        Intent next = launch(welcome);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome[0].isFinishing());

        AdData stored = storeAd("URL", "http://127.0.0.1/spring-sale");
        next = launch(welcome);
        assertEquals(AdAct.class.getName(), next.getComponent().getClassName());
        AdData shown = (AdData) next.getSerializableExtra("ad");
        assertEquals(stored.getUrl(), shown.getUrl());
        assertEquals(stored.getImg(), shown.getImg());
        assertTrue(welcome[0].isFinishing());

        LoginDao.deleteLoginInfo(app.db); // signed out; MainAct then fetches a guest token
        LoginResponse[] guest = new LoginResponse[1];
        FollowUtils.getLoginToken(app, new ActionCallbackListener<LoginResponse>() {
            public void onSuccess(LoginResponse data) {
                guest[0] = data;
            }

            public void onFailure(String code, String msg) {
            }
        });
        waitFor("the guest token", () -> guest[0] != null);
        next = launch(welcome);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(welcome[0]).getNextStartedActivity());
        assertTrue(welcome[0].isFinishing()); // Back from MainAct leaves the app
    }

    /** The ad splash moves on to MainAct by itself after 5 s, or at once when skipped. */
    @Test
    public void adMovesOnToMain() throws Exception {
        SignIn.as(app, "13755500052");
        Intent fromWelcome = new Intent(app, AdAct.class).putExtra("ad", storeAd("URL", "http://127.0.0.1/a1"));
        AdAct ad = start(AdAct.class, fromWelcome);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(ad).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainAct.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        AdAct skipped = start(AdAct.class, fromWelcome);
        skipped.findViewById(R.id.tv_ad_id).performClick();
        assertEquals(MainAct.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    /** Tapping a link ad opens its page in the in-app browser and stops the countdown. */
    @Test
    public void linkAdOpensItsPage() throws Exception {
        SignIn.as(app, "13755500053");
        AdData stored = storeAd("URL", AppServer.start().state().base + "/protocol.html");
        AdAct ad = start(AdAct.class, new Intent(app, AdAct.class).putExtra("ad", stored));
        ad.findViewById(R.id.iv_ad_id).performClick();
        Intent web = shadowOf(ad).getNextStartedActivity();
        assertEquals(TourNewsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(stored.getUrl(), web.getStringExtra("url"));
        assertEquals("N", web.getStringExtra("beShare"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(ad).getNextStartedActivity());
        assertFalse(ad.isFinishing());
    }

    /** A splash closed before its delay is over opens nothing, also when it would go on to the stored ad. */
    @Test
    public void splashLeftEarlyOpensNothing() throws Exception {
        ReflectionHelpers.setStaticField(WelcomeAct.class, "mApp", null); // kept from the first splash of the process
        try {
            SignIn.as(app, "13755503121");
            storeAd("URL", "http://127.0.0.1/left-early");
            assertEquals(MainAct.class.getName(), launch(new WelcomeAct[1]).getComponent().getClassName()); // no ad on the first launch
            ActivityController<WelcomeAct> splash = Robolectric.buildActivity(WelcomeAct.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
            splash.pause().stop().destroy();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        } finally {
            ReflectionHelpers.setStaticField(WelcomeAct.class, "mApp", null);
        }
    }
}
