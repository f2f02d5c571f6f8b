package com.dalvadex.sq.chat;

import com.dalvadex.sq.SignIn;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.ChatNoticeAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.server.AppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActTest extends AppTest {

    private String gno;

    /** Joins the host's live room with two host messages as phone, the way a room link does, and opens it. */
    private ChatAct openRoom(String hostPhone, String phone) throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        String host = SignIn.otherUser(hostPhone);
        gno = (String) SignIn.post("/god/groupLiveRoom/saveDefaultRoom", "access_token", host, "nm", "周末直播间").get("gno");
        SignIn.post("/god/groupMsg/133865", "access_token", host, "gno", gno, "text", "欢迎各位");
        SignIn.post("/god/groupMsg/133865", "access_token", host, "gno", gno, "text", "八点开播");
        SignIn.as(app, phone);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(home, gno, null);
        waitFor("the room to open", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatAct.class.getName(), open.getComponent().getClassName());
        ChatAct room = start(ChatAct.class, open);
        waitFor("the room's messages", () -> texts(room).contains("欢迎各位") && texts(room).contains("八点开播"));
        assertTrue(texts(room).contains("周末直播间"));
        return room;
    }

    /** ChatAct shows the room's messages loaded from the server and sends a text to it. */
    @Test
    public void opensLiveRoomWithItsMessages() throws Exception {
        ChatAct room = openRoom("13922220001", "13922220002");
        String myOid = LoginDao.getOpenId(((MyApp) RuntimeEnvironment.getApplication()).db);

        ((EditText) room.findViewById(R.id.et_content_b)).setText("来了");
        room.findViewById(R.id.tv_send).performClick();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> onServer = (List<Map<String, Object>>) AppServer.start().state().groups.get(gno).get("_msgs");
        waitFor("the server to get the text", () -> onServer.size() == 3);
        assertEquals(myOid, onServer.get(2).get("oid"));
        waitFor("the sent text in the list", () -> texts(room).contains("来了"));
    }

    /** The notice icon opens ChatNoticeAct, which lists only what the room's admins posted. */
    @Test
    public void noticeListShowsAdminMessages() throws Exception {
        ChatAct room = openRoom("13922220003", "13922220004");
        SignIn.post("/god/groupMsg/133865", "access_token", LoginDao.getToken(((MyApp) RuntimeEnvironment.getApplication()).db),
                "gno", gno, "text", "路过");
        room.findViewById(R.id.iv_noti).performClick();
        Intent open = shadowOf(room).getNextStartedActivity();
        assertEquals(ChatNoticeAct.class.getName(), open.getComponent().getClassName());
        ChatNoticeAct notice = start(ChatNoticeAct.class, open);
        waitFor("the notices", () -> texts(notice).contains("八点开播"));
        assertTrue(texts(notice).contains("欢迎各位"));
        assertFalse(texts(notice).contains("路过"));
    }
}
