package com.dalvadex.sq.core;

import com.dalvadex.sq.SignIn;
import android.content.Intent;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.service.GroupMsgReceiveService;
import com.dalvadex.sq.service.GroupReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupPushTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** Signs in, makes a server group of mine and reloads the group list the way LoadChatDataUtils does after a join. */
    private String myGroupLoaded() throws Exception {
        LoginUser me = SignIn.as(app);
        String gno = (String) AppServer.start().state().newGroup("20", "core group", me.getUoid(), null).get("gno");
        Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();
        return gno;
    }

    /** A JPush broadcast as the JPush SDK sends it to the app. */
    private void push(String action, String contentType, String message, String extra) {
        Intent i = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        i.putExtra("cn.jpush.android.CONTENT_TYPE", contentType);
        i.putExtra("cn.jpush.android.MESSAGE", message);
        i.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(i);
        waitFor("the push", () -> true);
    }

    /** The group list reload stores the groups I belong to in GpDao, and only those. */
    @Test
    public void groupListReloadStoresMyGroups() throws Exception {
        String other = (String) AppServer.start().state().newGroup("20", "not mine", null, null).get("gno");
        String gno = myGroupLoaded();
        assertTrue(GpDao.isExistGp(app.db, gno));
        assertEquals("core group", GpDao.getSyGp(app.db, gno).getNm());
        assertFalse(GpDao.isExistGp(app.db, other));
    }

    /** A message push M1 (MESSAGE = gno) starts GroupMsgReceiveService, which fetches the group's new messages and stores them. */
    @Test
    public void messagePushFetchesAndStoresMessages() throws Throwable {
        String gno = myGroupLoaded();
        RequestParams p = new RequestParams(AppServer.start().state().base + "/god/groupMsg/133865");
        p.addBodyParameter("access_token", LoginDao.getToken(app.db));
        p.addBodyParameter("gno", gno);
        p.addBodyParameter("text", "hello from another phone");
        assertTrue(x.http().postSync(p, String.class).contains("\"error\":\"0\""));

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "M1", gno, "{\"msgTp\":\"80\"}");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GroupMsgReceiveService.class.getName(), started.getComponent().getClassName());
        assertEquals("Y", started.getStringExtra("fromPush"));
        Robolectric.buildIntentService(GroupMsgReceiveService.class, started).create().handleIntent();

        List<GMsg> msgs = MsgDao.getAllMsg(app.db, gno);
        assertEquals(1, msgs.size());
        assertTrue(msgs.get(0).getMsg(), msgs.get(0).getMsg().contains("hello from another phone"));
    }

    /** Opening a notification of a stored group starts its chat screen. */
    @Test
    public void notificationOpenStartsTheChat() throws Exception {
        String gno = myGroupLoaded();
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", null, null, "{\"gno\":\"" + gno + "\"}");
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(gno, chat.getStringExtra("gno"));
        assertEquals("Y", chat.getStringExtra("fromNoti"));
    }

    /** A coin push C1 becomes the local ACTION_COIN_CHANGE; MyApp shows its text as a tip over the current screen. */
    @Test
    public void coinPushShowsTipOnCurrentScreen() throws Exception {
        SignIn.as(app);
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "C1", "+10 金币", null);
        assertTrue(texts(screen), texts(screen).contains("+10 金币"));
        assertEquals(List.of("+10 金币"), app.c1Array);
    }

    /** Pushes are dropped while nobody is signed in. */
    @Test
    public void pushIgnoredWhenSignedOut() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", null, null, "{\"gno\":\"g1\"}");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "M1", "g1", "{}");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
