package com.dalvadex.sq;

import android.content.Intent;

import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.WelcomeAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The launcher opens the splash, which routes a user with no login to MainAct; MainAct gets a guest token. */
    @Test
    public void launcherRoutesToMainWithGuestToken() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeAct welcome = start(WelcomeAct.class, launch);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());

        start(MainAct.class, next);
        waitFor("the guest token", () -> LoginDao.getToken(app.db) != null);
        assertEquals("anony", LoginDao.getLoginInfo(app.db).getToken_type());
    }
}
