package com.dalvadex.sq.chat;

import com.dalvadex.sq.SignIn;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.receiver.MessagePushReceiver;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.GroupMsgReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupChatActTest extends AppTest {

    /** Joining a group opens its chat; a text typed there reaches the server and stays in the list; a push brings in another's text. */
    @Test
    public void sendsAndReceivesTextThroughServer() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        State st = AppServer.start().state();
        String other = SignIn.otherUser("13911110001");
        String otherOid = (String) SignIn.post("/base/profile/v2/gUp", "access_token", other).get("uoid");
        String gno;
        synchronized (st) {
            gno = (String) st.newGroup("20", "楼下邻居", otherOid, null).get("gno");
        }
        String myOid = SignIn.as(app, "13911110002").getUoid();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(host, gno, null);
        waitFor("the chat to open", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupChatAct.class.getName(), open.getComponent().getClassName());
        GroupChatAct chat = start(GroupChatAct.class, open);
        waitFor("the title", () -> texts(chat).contains("楼下邻居"));

        ((EditText) chat.findViewById(R.id.et_content_b)).setText("今晚停水吗");
        chat.findViewById(R.id.tv_send).performClick();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> onServer = (List<Map<String, Object>>) st.groups.get(gno).get("_msgs");
        waitFor("the server to get the text", () -> onServer.size() == 1);
        assertEquals(myOid, onServer.get(0).get("oid"));
        assertTrue(String.valueOf(onServer.get(0).get("msg")).contains("今晚停水吗"));
        waitFor("the sent text in the list", () -> texts(chat).contains("今晚停水吗"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(texts(chat), texts(chat).contains("今晚停水吗"));

        SignIn.post("/god/groupMsg/133865", "access_token", other, "gno", gno, "text", "不停，放心");
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.putExtra("cn.jpush.android.MESSAGE", gno);
        push.putExtra("cn.jpush.android.CONTENT_TYPE", "M1");
        while (shadowOf(app).getNextStartedService() != null) {
            // services the chat started on its own
        }
        new MessagePushReceiver().onReceive(app, push);
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(GroupMsgReceiveService.class.getName(), svc.getComponent().getClassName());
        Robolectric.buildIntentService(GroupMsgReceiveService.class, svc).create().startCommand(0, 1);
        waitFor("the received text in the list", () -> texts(chat).contains("不停，放心"));
        assertTrue(texts(chat).contains("今晚停水吗"));
    }
}
