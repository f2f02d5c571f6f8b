package com.dalvadex.sq.core;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.contact.newfriend.NewFriendAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.screens.MainTabsTest;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.GroupMsgReceiveService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.service.recommdFriendsService;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Xiaomi push: MiMessageReceiver as the MiPush SDK broadcasts to it, and ActionPushUtil.doAction behind it. */
public class MiPushTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;

    @org.junit.Before
    public void server() throws Exception {
        st = AppServer.start().state();
    }

    /** The MiPush broadcast of a message with these extras: a pass-through one, or a tapped notification. */
    private void mipush(boolean clicked, String... kv) {
        Map<String, String> extra = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            extra.put(kv[i], kv[i + 1]);
        }
        Intent i = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        i.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("", null, null, null, extra));
        i.putExtra(PushMessageReceiver.EXTRA_CLICKED, clicked);
        app.sendBroadcast(i);
        waitFor("the push", () -> true);
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    private String myGroup(String phone) throws Throwable {
        LoginUser me = SignIn.as(app, phone);
        String gno;
        synchronized (st) {
            gno = (String) st.newGroup("20", "mi group", me.getUoid(), null).get("gno");
        }
        org.robolectric.Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();
        SignIn.runStarted(GroupReceiveService.class);
        return gno;
    }

    /** M1 for a stored group loads its messages; for a group not stored it reloads the group list instead. */
    @Test
    public void passThroughMessageLoadsGroup() throws Throwable {
        String gno = myGroup("13600000101");
        mipush(false, "ct", "M1", "msg", "{\"gno\":\"" + gno + "\",\"msgTp\":\"80\"}");
        Intent s = nextService();
        assertEquals(GroupMsgReceiveService.class.getName(), s.getComponent().getClassName());
        assertEquals(gno, s.getStringExtra("gno"));
        assertEquals("Y", s.getStringExtra("fromPush"));

        mipush(false, "ct", "M2", "msg", "{\"gno\":\"g-unknown\"}");
        assertEquals(ChatGrpService.class.getName(), nextService().getComponent().getClassName());
    }

    /**
     * F4 starts recommdFriendsService, which stores whom the server recommends (a group mate, not yet a friend) and flags
     * RECOMMEND_FRIENDS; NewFriendAct lists the stored user, whose add button sends the friend request.
     */
    @Test
    public void friendPushStoresRecommendedFriends() throws Throwable {
        LoginUser a = SignIn.as(app, "13600000201");
        String gno;
        synchronized (st) {
            gno = (String) st.newGroup("20", "三号楼业主", a.getUoid(), null).get("gno");
        }
        SignIn.as(app, "13600000202");
        SignIn.post("/god/group/973538", "access_token", LoginDao.getToken(app.db), "gno", gno);

        mipush(false, "ct", "F4", "msg", "{}");
        SignIn.runStarted(recommdFriendsService.class);
        List<com.dalvadex.sq.model.phonecontacts.PhoneContact> got = app.db.findAll(com.dalvadex.sq.model.phonecontacts.PhoneContact.class);
        assertEquals(1, got.size());
        assertEquals(a.getUoid(), got.get(0).getOid());
        assertEquals("1", SyConfigDao.getData(app.db, "RECOMMEND_FRIENDS"));

        RecyclerView list = start(NewFriendAct.class, new Intent(app, NewFriendAct.class)).findViewById(R.id.lv_group);
        waitFor("the recommendation", () -> MainTabsTest.row(list, a.getNm()) != null);
        MainTabsTest.row(list, a.getNm()).findViewById(R.id.tv_add_pass).performClick();
        waitFor("the request to be sent", () -> MainTabsTest.row(list, a.getNm()) == null);
        assertEquals(app.getString(R.string.lb_send_request_add_friend), ShadowToast.getTextOfLatestToast());
    }

    /** A tapped notification opens the group's chat, the friend's page or the video (tracing the tap to the server), else MainAct. */
    @Test
    public void clickedNotificationOpensItsScreen() throws Throwable {
        String gno = myGroup("13600000301");
        mipush(true, "msg", "{\"gno\":\"" + gno + "\",\"msgTp\":\"80\"}");
        Intent a = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatAct.class.getName(), a.getComponent().getClassName());
        assertEquals(gno, a.getStringExtra("gno"));

        mipush(true, "msg", "{\"foid\":\"u42\",\"rid\":\"r7\"}");
        a = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendInfoAct.class.getName(), a.getComponent().getClassName());
        assertEquals("u42", a.getStringExtra("oid"));
        assertEquals("r7", a.getStringExtra("reqId"));

        mipush(true, "msg", "{\"mid\":\"m9\",\"mGno\":\"" + gno + "\"}");
        a = shadowOf(app).getNextStartedActivity();
        assertEquals(IjkplayerAct.class.getName(), a.getComponent().getClassName());
        assertEquals("m9", a.getStringExtra("twId"));
        int logs = st.logs.size();
        SignIn.runStarted(UsrActionTraceService.class);
        Map<String, Object> trace = st.logs.get(st.logs.size() - 1);
        assertEquals(logs + 1, st.logs.size());
        assertEquals("/god/calc/sendLogData", trace.get("path"));
        assertEquals("CLICK_NOTIFICATION", trace.get("tp1"));
        assertEquals("m9", trace.get("relId"));
        assertEquals(gno, trace.get("gno"));

        mipush(true);
        assertEquals(MainAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
