package com.dalvadex.sq.feed;

import com.dalvadex.sq.SignIn;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GuideDao;
import com.dalvadex.sq.db.LoginDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends AppTest {

    /**
     * First use: the feed asks MainAct for the guide over its first card; the picture steps 1,2,3,5,6,7 end with
     * progress "12" plus "3" for a post with a link, which ends the guide for good.
     */
    @Test
    public void pictureGuideSavesProgress() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SignIn.as(app);
        FeedTest.publish(LoginDao.getToken(app.db), "con", "x", "igs", "a1.jpg", "adTips", "t", "adUrl", "http://shop.example/1");
        assertNull(GuideDao.get(app.db));

        MainAct main = start(MainAct.class, new Intent(app, MainAct.class));
        // The guide waits a second after the first card shows.
        waitFor("the guide", () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.getSupportFragmentManager().findFragmentByTag("userGuideFrament") != null;
        });
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("userGuideFrament");
        View root = guide.getView();
        int[] steps = {R.id.iv_guide_1, R.id.iv_guide_2, R.id.iv_guide_3, R.id.iv_guide_5, R.id.iv_guide_6, R.id.iv_guide_7};
        for (int step : steps) {
            assertEquals(View.VISIBLE, root.findViewById(step).getVisibility());
            root.findViewById(R.id.fl_content).performClick();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("123", GuideDao.get(app.db).getGuide());
        assertEquals("123", app.usrGuideTp);
        assertFalse(app.showUsrGuide);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("userGuideFrament"));
    }
}
