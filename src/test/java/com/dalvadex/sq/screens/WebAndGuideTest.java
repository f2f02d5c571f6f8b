package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.GuideActivity;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebAndGuideTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private static WebView webView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) {
                return (WebView) g.getChildAt(i);
            }
        }
        return null;
    }

    /** A tap on a link of the page, as the WebView hands it to its client. */
    private static boolean tap(WebView v, String url) {
        return shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
    }

    /** The in-app browser (as AdAct opens it) loads the url with the app's marks, goes back page by page, and its "add friend and chat" link opens a chat with that user. */
    @Test
    public void browserLoadsUrlAndNavigates() throws Exception {
        State st = AppServer.start().state();
        LoginUser friend = SignIn.as(app, "13755500071");
        LoginUser me = SignIn.as(app, "13755500072");
        String page = st.base + "/protocol.html";
        TourNewsWebActivity web = start(TourNewsWebActivity.class, new Intent(app, TourNewsWebActivity.class).putExtra("beShare", "N").putExtra("url", page));
        WebView v = webView(web.findViewById(R.id.ll_content));
        assertEquals(page + "?fromApp=" + app.getString(R.string.from_app) + "&access_token=" + LoginDao.getToken(app.db), shadowOf(v).getLastLoadedUrl());

        String loaded = shadowOf(v).getLastLoadedUrl();
        assertFalse(tap(v, st.base + "/suggestRule.html")); // an ordinary link: the WebView follows it
        shadowOf(v).pushEntryToHistory(loaded);
        shadowOf(v).pushEntryToHistory(st.base + "/suggestRule.html");
        web.findViewById(R.id.iv_left).performClick();
        assertFalse(web.isFinishing());
        assertEquals(loaded, v.getUrl());

        assertTrue(tap(v, st.base + "/god/promotion/addFriendAndJumpIn/" + friend.getUoid() + "/x"));
        waitFor("the chat", () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60)); // lets the chat's 50 ms delay pass
            return shadowOf(web).peekNextStartedActivity() != null;
        });
        String gno = shadowOf(web).getNextStartedActivity().getStringExtra("gno");
        synchronized (st) {
            Map<?, ?> mems = (Map<?, ?>) st.groups.get(gno).get("_mems");
            assertTrue(mems.containsKey(me.getUoid()) && mems.containsKey(friend.getUoid()));
        }

        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    /** The intro pager leaves for MainAct by its button, or by a drag past its last page. */
    @Test
    public void guideLeavesForMain() {
        GuideActivity guide = start(GuideActivity.class, new Intent(app, GuideActivity.class));
        guide.findViewById(R.id.tv_go_sy).performClick();
        assertEquals(MainAct.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        GuideActivity swiped = start(GuideActivity.class, new Intent(app, GuideActivity.class));
        swiped.onPageScrollStateChanged(1); // dragging on the last (only) page
        swiped.onPageScrollStateChanged(0); // released without moving to another page
        assertEquals(MainAct.class.getName(), shadowOf(swiped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(swiped.isFinishing());
    }
}
