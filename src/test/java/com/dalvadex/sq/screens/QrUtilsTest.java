package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.app.Activity;
import android.content.Intent;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.act.chat.viewholder.MsgConViewAct;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.qrc.QrUtils;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QrUtils.dealQrResult, the scan-result dispatcher, on each kind of scanned text. */
public class QrUtilsTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicReference<String> answer = new AtomicReference<>();

    private void scan(String qr) {
        answer.set(null);
        QrUtils.dealQrResult(scanner, qr, new ActionCallbackListener<String>() {
            public void onSuccess(String data) {
                answer.set(data);
            }

            public void onFailure(String errorEvent, String message) {
                answer.set("failed " + message);
            }
        });
        waitFor("the scan's answer", () -> answer.get() != null);
    }

    /** A person's code opens their profile; a group's code joins the group on the server. */
    @Test
    public void personAndGroupCodes() throws Exception {
        State st = AppServer.start().state();
        LoginUser other = SignIn.as(app, "13755500051");
        String gno;
        synchronized (st) {
            gno = (String) st.newGroup("20", "扫码加入群", other.getUoid(), null).get("gno");
        }
        LoginUser me = SignIn.as(app, "13755500052");

        scan(st.base + "/u?oid=" + other.getUoid());
        Intent profile = shadowOf(scanner).getNextStartedActivity();
        assertEquals(FriendInfoAct.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.getUoid(), profile.getStringExtra("oid"));

        scan(st.base + "/g?gno=" + gno);
        assertEquals(st.base + "/g?gno=" + gno, answer.get());
        assertTrue(((Map<?, ?>) st.groups.get(gno).get("_mems")).containsKey(me.getUoid()));
    }

    /** A web link opens the in-app browser, with the token added only on the app's own server; other text is shown as it is. */
    @Test
    public void linkAndText() throws Exception {
        SignIn.as(app, "13755500053");
        String own = AppServer.start().state().base;
        scan(own + "/page?x=1");
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(TourNewsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(own + "/page?x=1&access_token=" + LoginDao.getToken(app.db), web.getStringExtra("url"));
        assertEquals("N", web.getStringExtra("beShare"));

        scan("https://example.com/god/promotion/redeem/7?x=1");
        web = shadowOf(scanner).getNextStartedActivity();
        assertEquals("https://example.com/god/promotion/redeem/7?x=1", web.getStringExtra("url"));
        TourNewsWebActivity page = start(TourNewsWebActivity.class, web);
        assertEquals(-1, ReflectionHelpers.<String>getField(page, "url").indexOf("access_token"));

        scan("取件码 A-1234");
        Intent text = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MsgConViewAct.class.getName(), text.getComponent().getClassName());
        assertEquals("取件码 A-1234", text.getStringExtra("txt"));
    }

    /** A user code or bar code the server does not know answers failure; a shared person code opens the profile of its oid alone. */
    @Test
    public void unknownCodesFailAndSharedPersonCode() throws Exception {
        State st = AppServer.start().state();
        LoginUser other = SignIn.as(app, "13755503101");
        SignIn.as(app, "13755503102");

        scan(st.base + "/u?oid=nobody");
        assertEquals("failed null", answer.get());
        scan("6901234567890");
        assertEquals("failed null", answer.get());

        scan(st.base + "/u?oid=" + other.getUoid() + "&from=share");
        Intent profile = shadowOf(scanner).getNextStartedActivity();
        assertEquals(FriendInfoAct.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.getUoid(), profile.getStringExtra("oid"));
    }
}
