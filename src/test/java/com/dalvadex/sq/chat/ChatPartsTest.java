package com.dalvadex.sq.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.dredp.AdminStatementFragment;
import com.dalvadex.sq.act.chat.dredp.OpenDoorUtils;
import com.dalvadex.sq.act.chat.utils.DOpenUtils;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.db.DoorDao;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.service.DoorContactService;
import com.dalvadex.sq.act.chat.mssagefunc.game.SendRedpAct;
import com.dalvadex.sq.act.chat.mssagefunc.tw.PublishPhotoAct;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.BillMessageView;
import com.dalvadex.sq.act.chat.viewholder.PictureMessageView;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpAdminStatementDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.GroupMsgSinglePicCommitService;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.utils.FileUitl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message kinds of a group chat beyond text: picture, red packet and bill. */
public class ChatPartsTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;
    private String gno;
    private String other;
    private List<Map<String, Object>> onServer;
    /** Chat screens are destroyed after each test, so their receivers do not outlive it. */
    private final List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    @org.junit.After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T screen(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Another user's group, joined by me (phone) through enterRoom, open in GroupChatAct with its room state loaded. */
    @SuppressWarnings("unchecked")
    private GroupChatAct openChat(String otherPhone, String phone) throws Exception {
        st = AppServer.start().state();
        other = SignIn.otherUser(otherPhone);
        String otherOid = (String) SignIn.post("/base/profile/v2/gUp", "access_token", other).get("uoid");
        synchronized (st) {
            Map<String, Object> g = st.newGroup("20", "三号楼", otherOid, null);
            gno = (String) g.get("gno");
            onServer = (List<Map<String, Object>>) g.get("_msgs");
        }
        SignIn.as(app, phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(host, gno, null);
        waitFor("the chat to open", () -> shadowOf(host).peekNextStartedActivity() != null);
        GroupChatAct chat = screen(GroupChatAct.class, shadowOf(host).getNextStartedActivity());
        waitFor("the room state", () -> ReflectionHelpers.getField(chat, "forbidden") != null);
        return chat;
    }

    /** The first row of the chat list whose holder matches. */
    @SuppressWarnings("unchecked")
    private static <T> T row(GroupChatAct chat, Class<T> cls, Predicate<T> p) {
        RecyclerView list = chat.findViewById(R.id.lv_group);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (cls.isInstance(h) && p.test((T) h)) {
                return (T) h;
            }
        }
        return null;
    }

    /** A picture picked in the publish screen goes to the object store, is posted, and shows as my picture message. */
    @Test
    public void pictureIsUploadedPostedAndShown() throws Exception {
        GroupChatAct chat = openChat("13933330001", "13933330002");
        SignIn.runStarted(SecurityContextService.class);
        assertNotNull(app.oss);

        IntentUtils.enterTw(chat, LoginDao.getLoginInfo(app.db).getToken_type(), GpDao.getSyGp(app.db, gno));
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(PublishPhotoAct.class.getName(), open.getComponent().getClassName());
        PublishPhotoAct publish = start(PublishPhotoAct.class, open);
        File pic = new File(FileUitl.getTempFilePath(), "pick" + System.nanoTime() + ".jpg");
        Files.write(pic.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pic)));
        publish.findViewById(R.id.tv_right).performClick();
        waitFor("the picture to be posted", () -> {
            SignIn.runStarted(GroupMsgSinglePicCommitService.class);
            return onServer.size() == 1;
        });

        Map<String, Object> sent = onServer.get(0);
        assertEquals("110", sent.get("tp"));
        assertEquals(LoginDao.getOpenId(app.db), sent.get("oid"));
        String url = String.valueOf(sent.get("msg")).replaceAll(".*\"img\":\"([^\"]+)\".*", "$1");
        assertTrue(url, url.contains("/sq-pic/"));
        byte[] stored = app.oss.getObject(new GetObjectRequest("sq-pic", url.substring(url.lastIndexOf('/') + 1)))
                .getObjectContent().readAllBytes();
        assertArrayEquals(Files.readAllBytes(pic.toPath()), stored);
        waitFor("the picture in the chat", () -> row(chat, PictureMessageView.class, h -> url.equals(h.iv_right_pic.getTag())) != null);
    }

    /** The red-packet button leads to SendRedpAct, whose packet is posted to the chat and then asks for an unpaid order. */
    @Test
    public void redPacketIsPostedButStaysUnfunded() throws Exception {
        GroupChatAct chat = openChat("13933330003", "13933330004");
        chat.findViewById(R.id.ll_redp).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendRedpAct.class.getName(), open.getComponent().getClassName());
        SendRedpAct send = start(SendRedpAct.class, open);
        ((EditText) send.findViewById(R.id.et_amount)).setText("5");
        ((EditText) send.findViewById(R.id.et_count)).setText("3");
        ((EditText) send.findViewById(R.id.et_remark)).setText("新年快乐");
        send.findViewById(R.id.tv_send).performClick();
        waitFor("the payment screen", () -> shadowOf(send).peekNextStartedActivity() != null);

        assertEquals(1, onServer.size());
        assertEquals("250", onServer.get(0).get("tp"));
        assertTrue(String.valueOf(onServer.get(0).get("msg")).contains("新年快乐"));
        Intent pay = shadowOf(send).getNextStartedActivity();
        assertEquals(PaymentChannelAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(gno, pay.getStringExtra("fromRedpGno"));
        Map<String, Object> order = st.orders.get(((Payment) pay.getSerializableExtra("payData")).getOc());
        assertEquals("red", order.get("kind"));
        assertEquals("5.00", order.get("amount"));
        assertTrue(String.valueOf(onServer.get(0).get("msg")).contains(String.valueOf(order.get("ref"))));

        PaymentChannelAct channel = start(PaymentChannelAct.class, pay);
        channel.findViewById(R.id.tv_summit).performClick();
        waitFor("the payment answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("N", order.get("st"));
        Map<String, Object> open2 = SignIn.post("/god/wxRp/open", "access_token", other, "rpId", String.valueOf(order.get("ref")));
        assertEquals("-2", open2.get("error"));
    }

    /** A bill another member raised shows as mine to pay; tapping it orders it, and paying leaves it unpaid. */
    @Test
    public void billTapOpensUnpaidOrder() throws Exception {
        GroupChatAct chat = openChat("13933330005", "13933330006");
        SignIn.post("/god/groupMsg/saveServRec", "access_token", other, "gno", gno, "amt", "1250", "rmk", "物业费");
        android.support.v4.content.LocalBroadcastManager.getInstance(chat)
                .sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG"));
        waitFor("the bill in the chat", () -> row(chat, BillMessageView.class, h -> true) != null);
        BillMessageView bill = row(chat, BillMessageView.class, h -> true);
        assertTrue(texts(chat), texts(chat).contains("[你需支付] 物业费"));

        bill.itemView.findViewById(R.id.fl_left).performClick();
        Intent[] started = new Intent[1];
        waitFor("the payment screen", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(chat).getNextStartedActivityForResult();
            started[0] = r == null || started[0] != null && isPay(started[0]) ? started[0] : r.intent;
            return started[0] != null && isPay(started[0]);
        });
        Intent pay = started[0];
        Map<String, Object> order = st.orders.get(((Payment) pay.getSerializableExtra("payData")).getOc());
        assertEquals("bill", order.get("kind"));
        assertEquals("12.50", order.get("amount"));

        PaymentChannelAct channel = start(PaymentChannelAct.class, pay);
        channel.findViewById(R.id.tv_summit).performClick();
        waitFor("the payment answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(channel.isFinishing());
        shadowOf(chat).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertEquals("N", order.get("st"));
        assertTrue(texts(chat).contains("[你需支付] 物业费"));
    }

    /** The host entering the live room gets the owner statement (not cancelable) until it has been confirmed three times that day; each confirm is counted. */
    @Test
    public void hostStatementShowsUntilConfirmedThrice() throws Exception {
        LoginUser me = SignIn.as(app, "13933330007");
        String room = (String) SignIn.post("/god/groupLiveRoom/saveDefaultRoom", "access_token", LoginDao.getToken(app.db), "nm", "我的直播间").get("gno");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(host, room, null);
        waitFor("the room to open", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        for (int i = 0; i < 4; i++) {
            ChatAct chat = screen(ChatAct.class, open);
            waitFor("the room", () -> texts(chat).contains("我的直播间"));
            AdminStatementFragment f = (AdminStatementFragment) chat.getSupportFragmentManager().findFragmentByTag("AdminStatementFragment");
            if (i == 3) {
                assertNull(f);
                break;
            }
            f.getDialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            f.getDialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            assertTrue(f.getDialog().isShowing());
            assertEquals("群主昵称：" + me.getNm(), ((TextView) f.getDialog().findViewById(R.id.tv_nm)).getText().toString());
            assertEquals("社群号：" + room, ((TextView) f.getDialog().findViewById(R.id.tv_gp_no)).getText().toString());
            f.getDialog().findViewById(R.id.tv_confirm).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(f.isAdded());
            assertEquals(i, GpAdminStatementDao.getStatement(app.db, room).get(0).getCnt());
        }
    }

    /** Opening a network door posts it to the server, and after the tip the door's post opens in PicWallAct with its pictures. */
    @Test
    public void openedDoorShowsItsPost() throws Exception {
        st = AppServer.start().state();
        LoginUser me = SignIn.as(app, "13933330008");
        String mid = (String) SignIn.post("/god/groupMsg/756656", "access_token", LoginDao.getToken(app.db), "igs", "a.jpg##b.jpg", "remark", "欢迎回家").get("mid");
        String gno;
        synchronized (st) {
            gno = (String) st.newGroup("22", "五号楼", me.getUoid(), null).get("gno");
            Map<String, Object> door = new java.util.HashMap<>(Map.of("lId", "D5", "gno", gno, "isBluetooth", "N", "isNetwork", "Y"));
            door.put("_mid", mid);
            st.doors.put("D5", door);
        }
        Robolectric.buildIntentService(DoorContactService.class, new Intent(app, DoorContactService.class).putExtra("gno", gno)).create().handleIntent();
        DoorModel door = DoorDao.findDoorListWithGno(app.db, gno).get(0);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OpenDoorUtils.fromPicAct = false;
        DOpenUtils.openAllDoor(home, GpDao.getSyGp(app.db, gno), door);
        waitFor("the door to open", () -> !DOpenUtils.openingDoor);
        assertTrue(st.logs.toString(), st.logs.toString().contains("lId=D5"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitFor("the post", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent wall = shadowOf(home).getNextStartedActivity();
        assertEquals(PicWallAct.class.getName(), wall.getComponent().getClassName());
        PicWallResp pics = (PicWallResp) wall.getSerializableExtra("pics");
        assertEquals(2, pics.getPics().size());
        assertTrue(pics.getPics().get(1).getUrl().endsWith("/sq-pic/b.jpg"));
        assertEquals("D5", ((DoorModel) wall.getSerializableExtra("doorModel")).getlId());
    }

    private static boolean isPay(Intent i) {
        return PaymentChannelAct.class.getName().equals(i.getComponent().getClassName());
    }
}
