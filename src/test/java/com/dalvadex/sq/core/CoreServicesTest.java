package com.dalvadex.sq.core;

import android.app.IntentService;
import android.content.Intent;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LogLivingDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.ad.AdData;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.GroupLastMsgService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.LivingActionTraceService;
import com.dalvadex.sq.service.UpdateAdOnceService;
import com.dalvadex.sq.utils.FormatUitl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Background jobs started by MainAct, HomeFmt and BaseFragmentAct: live-room time, last messages, ads and tags. */
public class CoreServicesTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;

    @Before
    public void server() throws Exception {
        st = AppServer.start().state();
    }

    private <T extends IntentService> void run(Class<T> cls, Intent i) {
        Robolectric.buildIntentService(cls, i.setClass(app, cls)).create().handleIntent();
    }

    /** A past day's watch time of a live room is reported once, not again on the next run (MainAct starts it on every resume). */
    @Test
    public void liveRoomTimeReportedOncePerDay() throws Throwable {
        SignIn.as(app, "13600000701");
        long yesterday = Long.parseLong(FormatUitl.getDate_yyyyMMdd_GMT(new Date(System.currentTimeMillis() - 86400_000L)));
        com.dalvadex.sq.model.logging.LogLiving s = new com.dalvadex.sq.model.logging.LogLiving();
        s.setGno("g-live");
        s.setLvDate(yesterday);
        s.setsTime(1000L);
        s.seteTime(1600L);
        LogLivingDao.save(app.db, s);

        run(LivingActionTraceService.class, new Intent());
        run(LivingActionTraceService.class, new Intent());
        List<Map<String, Object>> sent = st.logs.stream().filter(l -> "/god/groupLiveRoom/662365".equals(l.get("path")))
                .collect(Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals("g-live", sent.get(0).get("gno"));
        assertEquals("600", sent.get(0).get("sec"));
    }

    /** GroupLastMsgService (HomeFmt) puts each group's newest server message into its preview and flags it unread. */
    @Test
    public void lastMessagesUpdateGroupPreviews() throws Throwable {
        LoginUser me = SignIn.as(app, "13600000702");
        String gno;
        synchronized (st) {
            gno = (String) st.newGroup("20", "preview group", me.getUoid(), null).get("gno");
        }
        run(GroupReceiveService.class, new Intent());
        RequestParams p = new RequestParams(st.base + "/god/groupMsg/133865");
        p.addBodyParameter("access_token", LoginDao.getToken(app.db));
        p.addBodyParameter("gno", gno);
        p.addBodyParameter("text", "明天开会");
        assertTrue(x.http().postSync(p, String.class).contains("\"error\":\"0\""));

        run(GroupLastMsgService.class, new Intent());
        assertTrue(GpDao.getSyGp(app.db, gno).getLtMsg(), GpDao.getSyGp(app.db, gno).getLtMsg().contains("明天开会"));
        assertEquals(1, GpDao.getSyGp(app.db, gno).getUnRead());
    }

    /** UpdateAdOnceService (BaseFragmentAct, with the token) stores the server's ads and the user's tags. */
    @Test
    public void adsAndTagsStored() throws Throwable {
        LoginUser me = SignIn.as(app, "13600000703");
        Map<String, Object> ad = new HashMap<>();
        ad.put("img", st.base + "/sq-pic/ad-none.jpg");
        ad.put("url", "http://ad.example/1");
        ad.put("area", "ALL");
        synchronized (st) {
            st.ads.add(ad);
            ((List<String>) st.users.get(me.getUoid()).get("_tags")).add("篮球");
        }
        try {
            run(UpdateAdOnceService.class, new Intent().putExtra("token", LoginDao.getToken(app.db)));
        } finally {
            st.ads.remove(ad);
        }
        List<AdData> ads = app.db.findAll(AdData.class);
        assertEquals(1, ads.size());
        assertEquals("http://ad.example/1", ads.get(0).getUrl());
        assertTrue(SyConfigDao.getData(app.db, "USER_TAG"), SyConfigDao.getData(app.db, "USER_TAG").contains("篮球"));
    }
}
