package com.dalvadex.sq.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.contact.friendinfo.ChangeRemarkNameAct;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.contact.newfriend.NewFriendSearchAct;
import com.dalvadex.sq.act.my.MyWalletWebAct;
import com.dalvadex.sq.api.ApiResponse;
import com.dalvadex.sq.api.api.Vote.VoteApiImpl;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.service.MsgBtnStateBizService;
import com.dalvadex.sq.service.MsgBtnStatePublicBizService;
import com.dalvadex.sq.service.MsgBtnStateService;
import com.dalvadex.sq.service.UpdateAdOnceService;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.dalvadex.sq.server.AppServer.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends (push, remark, search), the me tab's wallet and orders, the update download, votes and chat-input buttons. */
public class FriendsAndMeTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Tapping a JPush friend-request notification opens the requester's page (from the receiver, in a new task). */
    @Test
    public void friendRequestNotificationOpensProfile() throws Exception {
        LoginUser a = SignIn.as(app, "13755501201");
        SignIn.as(app, "13755501202");
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName());
        tap.putExtra("cn.jpush.android.EXTRA", "{\"foid\":\"" + a.getUoid() + "\",\"rid\":\"r7\"}");
        app.sendBroadcast(tap);
        waitFor("the push", () -> true);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendInfoAct.class.getName(), open.getComponent().getClassName());
        assertEquals(a.getUoid(), open.getStringExtra("oid"));
        assertEquals("r7", open.getStringExtra("reqId"));
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A remark set from a friend's page survives the next friends sync and the page's own refresh from the server. */
    @Test
    public void remarkLastsThroughSync() throws Exception {
        LoginUser b = SignIn.as(app, "13755501211");
        SignIn.as(app, "13755501212");
        SignIn.post("/god/friend/forceAddFriend", "access_token", LoginDao.getToken(app.db), "fid", b.getUoid());
        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class)).create().handleIntent();
        FriendInfoAct info = start(FriendInfoAct.class, new Intent(app, FriendInfoAct.class).putExtra("oid", b.getUoid()));
        info.findViewById(R.id.ll_setting_nick).performClick();
        ChangeRemarkNameAct edit = start(ChangeRemarkNameAct.class, shadowOf(info).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_input)).setText("老王");
        edit.findViewById(R.id.tv_summit).performClick();
        waitFor("the remark to be saved", edit::isFinishing);

        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class)).create().handleIntent();
        assertEquals("老王", ContactDao.getContactByOid(app.db, b.getUoid()).getNote());
        FriendInfoAct again = start(FriendInfoAct.class, new Intent(app, FriendInfoAct.class).putExtra("oid", b.getUoid()));
        TextView nick = again.findViewById(R.id.tv_nick);
        waitFor("the remark from the server", () -> "老王".equals(nick.getText().toString()));
    }

    /** Searching an unknown number does not claim a server error; a known number opens that user's page. */
    @Test
    public void searchByNumber() throws Exception {
        LoginUser b = SignIn.as(app, "13755501221");
        SignIn.as(app, "13755501222");
        NewFriendSearchAct search = start(NewFriendSearchAct.class, new Intent(app, NewFriendSearchAct.class));
        EditText input = search.findViewById(R.id.et_input);
        input.setText("13755509999");
        search.findViewById(R.id.tv_summit).performClick();
        waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(app.getString(R.string.msg_err_server), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        input.setText("13755501221");
        search.findViewById(R.id.tv_summit).performClick();
        waitFor("the user's page", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(b.getUoid(), shadowOf(search).getNextStartedActivity().getStringExtra("oid"));
    }

    /** The me tab's wallet and "my orders" rows open this server's pages for the user: the balance and the unpaid order. */
    @Test
    public void meTabOpensWalletAndOrders() throws Exception {
        SignIn.as(app, "13755501231");
        String token = LoginDao.getToken(app.db);
        String oc = (String) SignIn.post("/god/order/v2/rchg", "access_token", token, "optId", "c10").get("oc");
        ActivityController<MainAct> c = Robolectric.buildActivity(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y")).setup();
        MainAct main = c.get();
        main.findViewById(R.id.fl_me).performClick();
        shadowOf(getMainLooper()).idle();

        main.findViewById(R.id.rl_mine_wallet).performClick();
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletWebAct.class.getName(), wallet.getComponent().getClassName());
        String page = fetch(wallet.getStringExtra("url"));
        assertTrue(page, page.contains("余额：0.00元") && page.contains("待支付订单：1笔，共10.00元"));

        c.pause().resume();
        main.findViewById(R.id.rl_mine_order).performClick();
        page = fetch(shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        assertTrue(page, page.contains("订单" + oc + "：10.00元，未支付"));
    }

    /**
     * A newer version offered at the start is downloaded from this machine's server; the unsigned file is refused, no
     * installer opens. A main screen left before its three seconds shows no offer.
     */
    @Test
    public void updateDownloadsFromServerAndChecksSigner() throws Exception {
        SignIn.as(app, "13755501241");
        Map<String, Object> config = AppServer.start().state().config;
        config.put("versionCode", 179);
        config.put("versionName", "7.5.13");
        MainAct main;
        try {
            start(MainAct.class, new Intent(app, MainAct.class)).finish();
            waitFor("the offer", () -> {
                Intent i = shadowOf(app).getNextStartedService();
                return i != null && UpdateAdOnceService.class.getName().equals(i.getComponent().getClassName());
            });
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
            main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
            waitFor("the update dialog", () -> {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_sure) != null;
            });
        } finally {
            config.put("versionCode", 178);
            config.put("versionName", "7.5.12");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("7.5.13"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor("the signer check", () -> ShadowLog.getLogsForTag("UPD").stream().anyMatch(l -> "安装包签名不一致".equals(l.msg)));
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }

    /** VoteApi pages the user's votes, newest first; a refused token comes back as 401, the code that ends the session. */
    @Test
    public void voteListPagesMyVotes() throws Exception {
        LoginUser me = SignIn.as(app, "13755501251");
        State st = AppServer.start().state();
        synchronized (st) {
            List<Map<String, Object>> votes = st.votes.computeIfAbsent(me.getUoid(), k -> new ArrayList<>());
            for (int i = 1; i <= 21; i++) {
                votes.add(obj("vid", "v" + i, "title", "投票" + i));
            }
        }
        VoteApiImpl api = new VoteApiImpl();
        ApiResponse<?> first = api.getMyVoteListData(LoginDao.getToken(app.db), 1);
        assertEquals("0", first.getError());
        assertEquals(2, first.getPt());
        assertEquals(20, ((List<?>) first.getMsgs()).size());
        assertEquals("投票21", ((Map<?, ?>) ((List<?>) first.getMsgs()).get(0)).get("title"));
        List<?> second = (List<?>) api.getMyVoteListData(LoginDao.getToken(app.db), 2).getMsgs();
        assertEquals("投票1", ((Map<?, ?>) second.get(0)).get("title"));
        assertEquals("401", api.getMyVoteListData("refused-token", 1).getError());
    }

    /** The three button-state services MainAct starts each cache their own set of chat-input buttons. */
    @Test
    public void buttonStatesPerSet() throws Exception {
        SignIn.as(app, "13755501261");
        Robolectric.buildIntentService(MsgBtnStateService.class, new Intent(app, MsgBtnStateService.class)).create().handleIntent();
        Robolectric.buildIntentService(MsgBtnStateBizService.class, new Intent(app, MsgBtnStateBizService.class)).create().handleIntent();
        Robolectric.buildIntentService(MsgBtnStatePublicBizService.class, new Intent(app, MsgBtnStatePublicBizService.class)).create().handleIntent();
        Map<?, ?> sets = (Map<?, ?>) AppServer.start().state().config.get("msgBtns");
        for (String tp : new String[]{"", "Biz", "PublicBiz"}) {
            List<Object> btns = new ArrayList<>();
            for (Object b : (List<?>) new Gson().fromJson(app.getCacheString("MsgBtnState" + tp + "_TAG"), Map.class).get("btns")) {
                btns.add(((Map<?, ?>) b).get("btn"));
            }
            assertEquals(sets.get(tp), btns);
        }
    }
}
