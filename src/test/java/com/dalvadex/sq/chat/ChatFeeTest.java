package com.dalvadex.sq.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.dredp.RedPFragment;
import com.dalvadex.sq.act.chat.utils.FeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.GpFeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.LiveVirtualLRService;
import com.dalvadex.sq.service.LiveVirtualProService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a live room puts over its chat: the fee overlay, the fee/report dialog, the live services; and the red-packet intro. */
public class ChatFeeTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private State st;
    private Map<String, Object> room;

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    /** Moves the clock on 100 ms, for the screens' delayed steps. */
    private static boolean tick() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /** The host's live room, given the fields in kv, joined by phone through enterRoom and open in ChatAct. */
    private ChatAct openRoom(String hostPhone, String phone, Object... kv) throws Exception {
        st = AppServer.start().state();
        String host = SignIn.otherUser(hostPhone);
        String gno = (String) SignIn.post("/god/groupLiveRoom/saveDefaultRoom", "access_token", host, "nm", "收费直播间").get("gno");
        synchronized (st) {
            room = st.groups.get(gno);
            for (int i = 0; i < kv.length; i += 2) {
                room.put((String) kv[i], kv[i + 1]);
            }
        }
        SignIn.as(app, phone);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(home, gno, null);
        waitFor("the room to open", () -> shadowOf(home).peekNextStartedActivity() != null);
        while (shadowOf(app).getNextStartedService() != null) {
            // services started before the room
        }
        ActivityController<ChatAct> c = Robolectric.buildActivity(ChatAct.class, shadowOf(home).getNextStartedActivity()).setup();
        screens.add(c);
        while (shadowOf(c.get()).getNextStartedActivityForResult() != null) {
            // the location permission request of onCreate
        }
        return c.get();
    }

    /** An unpaid entry fee puts the fee page over the chat; its button orders the fee, which stays unpaid. */
    @Test
    public void entryFeeOverlayOrdersTheFee() throws Exception {
        FeeDialogUtils.vReply = null;
        ChatAct chat = openRoom("13944440001", "13944440002", "ePrice", 8, "eBtn", "付费进群");
        FrameLayout main = chat.findViewById(R.id.rl_main);
        waitFor("the fee overlay", () -> tick() && FeeDialogUtils.vReply != null && FeeDialogUtils.vReply.getParent() == main);
        String page = shadowOf(FeeDialogUtils.wb_fee).getLastLoadedUrl();
        assertTrue(page, page.startsWith(st.base + "/"));
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("进群费用：8.00元"));
        }
        TextView pay = FeeDialogUtils.vReply.findViewById(R.id.tv_payment_action);
        assertEquals("付费进群", pay.getText().toString());

        int orders = st.orders.size();
        pay.performClick();
        waitFor("the payment screen", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(PaymentChannelAct.class.getName(), open.getComponent().getClassName());
        Map<String, Object> order = st.orders.get(((Payment) open.getSerializableExtra("payData")).getOc());
        assertEquals(orders + 1, st.orders.size());
        assertEquals("group", order.get("kind"));
        assertEquals("8.00", order.get("amount"));
        assertEquals("N", order.get("st"));
        shadowOf(chat).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertTrue(FeeDialogUtils.vReply.getParent() == main);
    }

    /** A report link opens the bottom fee dialog, whose tip rolls the room's recent members; paying orders the room's to-pay item, which stays unpaid. */
    @Test
    public void reportDialogRollsRecentMembers() throws Exception {
        GpFeeDialogUtils.showReport = false;
        GpFeeDialogUtils.canShowUsr = false;
        GpFeeDialogUtils.bottomView = null;
        ChatAct chat = openRoom("13944440003", "13944440004", "reportUrl", "http://pay.example/report.html",
                "toPayTips", "缴纳年费", "toPayId", "fee2027", "toPayAmt", 120);
        waitFor("the fee dialog", () -> tick() && GpFeeDialogUtils.bottomView != null);
        assertTrue(GpFeeDialogUtils.showReport);
        View wb = GpFeeDialogUtils.bottomView.findViewById(R.id.wb_fee);
        assertEquals("http://pay.example/report.html", shadowOf((android.webkit.WebView) wb).getLastLoadedUrl());
        TextView pay = (TextView) GpFeeDialogUtils.bottomView.findViewById(R.id.tv_pay);
        assertEquals("缴纳年费", pay.getText().toString());
        assertTrue(GpFeeDialogUtils.bottomView.findViewById(R.id.tv_cancel).getVisibility() != View.VISIBLE);

        waitFor("the recent members", () -> tick() && GpFeeDialogUtils.canShowUsr);
        String tip = GpFeeDialogUtils.tv_tip.getText().toString();
        List<String> names = new ArrayList<>();
        for (Map<String, Object> u : st.users.values()) {
            names.add(String.valueOf(u.get("nm")));
        }
        assertTrue(tip + " " + names, !tip.isEmpty() && names.contains(tip));

        int orders = st.orders.size();
        pay.performClick();
        waitFor("the payment screen", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(PaymentChannelAct.class.getName(), open.getComponent().getClassName());
        Map<String, Object> order = st.orders.get(((Payment) open.getSerializableExtra("payData")).getOc());
        assertEquals(orders + 1, st.orders.size());
        assertEquals("fee2027", order.get("ref"));
        assertEquals("120.00", order.get("amount"));
        assertEquals("N", order.get("st"));
        GpFeeDialogUtils.hideView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(GpFeeDialogUtils.showReport);
    }

    /** A room that asks for them starts both live services with its timings; each sets its repeating alarm, and leaving the room stops them. */
    @Test
    public void liveServicesScheduleTheirAlarms() throws Exception {
        ChatAct chat = openRoom("13944440005", "13944440006", "isShowProdAd", "Y", "prodAdStartSec", 30, "prodAdSec", 120,
                "gpbs", List.of("推荐群"), "gpbAdStartSec", 10, "gpbAdSec", 60);
        Intent[] got = new Intent[2];
        waitFor("the live services", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                String c = i.getComponent().getClassName();
                if (c.equals(LiveVirtualProService.class.getName())) {
                    got[0] = i;
                } else if (c.equals(LiveVirtualLRService.class.getName())) {
                    got[1] = i;
                }
            }
            return got[0] != null && got[1] != null;
        });
        assertEquals(30, got[0].getIntExtra("sta_time", 0));
        assertEquals(60, got[1].getIntExtra("spa_time", 0));

        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        long now = android.os.SystemClock.elapsedRealtime();
        Robolectric.buildService(LiveVirtualProService.class, got[0]).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm pro = alarms.getNextScheduledAlarm();
        assertEquals(120_000, pro.getIntervalMs());
        assertEquals(now + 30_000, pro.getTriggerAtMs());
        assertEquals("com.dalvadex.sq.action.ACTION_LIVE_ANCHOR_SERVICE", shadowOf(pro.operation).getSavedIntent().getAction());
        Robolectric.buildService(LiveVirtualLRService.class, got[1]).create().startCommand(0, 1);
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms.getScheduledAlarms();
        ShadowAlarmManager.ScheduledAlarm lr = all.get(all.size() - 1);
        assertEquals(60_000, lr.getIntervalMs());
        assertEquals(now + 10_000, lr.getTriggerAtMs());
        assertEquals("com.dalvadex.sq.action.ACTION_LIVE_LR_SERVICE", shadowOf(lr.operation).getSavedIntent().getAction());

        ActivityController<?> c = screens.remove(0);
        c.pause();
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(LiveVirtualProService.class.getName()) && stopped.contains(LiveVirtualLRService.class.getName()));
        c.stop().destroy();
    }

    /** The post preview of a red packet opens the red-packet intro over the picture wall; a tap there, or on the place, is ignored in preview, and it closes after its two seconds. */
    @Test
    public void redPacketIntroInPreview() throws Exception {
        SignIn.as(app, "13944440007");
        java.io.File pic = new java.io.File(com.dalvadex.sq.utils.FileUitl.getTempFilePath(), "redp" + System.nanoTime() + ".jpg");
        java.nio.file.Files.write(pic.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        TripShare ts = new TripShare();
        ts.setPaths(List.of(pic.getPath()));
        ts.setAmt("500");
        ts.setPc("2");
        ts.setRemark("恭喜发财");
        ts.setLocateNm("西湖");
        Intent preview = new Intent(app, PicWallAct.class).putExtra("tripShare", ts).putExtra("fromWhere", "gp");
        ActivityController<PicWallAct> c = Robolectric.buildActivity(PicWallAct.class, preview).setup();
        screens.add(c);
        PicWallAct wall = c.get();

        RedPFragment red = (RedPFragment) wall.getSupportFragmentManager().findFragmentByTag("wxAuthFragment");
        assertTrue(red.getDialog().isShowing());
        assertEquals(View.INVISIBLE, red.getDialog().findViewById(R.id.iv_header).getVisibility());
        red.getDialog().findViewById(R.id.ll_rep).performClick();
        assertTrue(red.getDialog().isShowing());
        assertTrue(wall.findViewById(R.id.tv_rp_geting).getVisibility() != View.VISIBLE);

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(red.isAdded());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.ll_new_rp).getVisibility());
        wall.findViewById(R.id.ll_red_addr).performClick();
        assertEquals(null, shadowOf(wall).getNextStartedActivity());
    }
}
