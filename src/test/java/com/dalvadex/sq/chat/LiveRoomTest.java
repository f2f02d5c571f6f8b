package com.dalvadex.sq.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.setting.gpsetting.contacts.RemoveMemListAct;
import com.dalvadex.sq.act.chat.utils.FeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.liveroom.CreateLrChatAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.FriendsReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live room as a member meets it: paging back, the room's state from the server; and a group chat with several friends. */
public class LiveRoomTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final State st = AppServer.start().state();

    public LiveRoomTest() throws Exception {
    }

    private String oidOf(String phone) {
        for (Map<String, Object> u : st.users.values()) {
            if (phone.equals(u.get("mp"))) {
                return (String) u.get("uoid");
            }
        }
        return null;
    }

    /** The host's live room with n texts "消息1"… and the fields kv, joined by phone through enterRoom and open in ChatAct. */
    private ChatAct openRoom(String hostPhone, String phone, int n, Object... kv) throws Exception {
        String host = SignIn.otherUser(hostPhone);
        String gno = (String) SignIn.post("/god/groupLiveRoom/saveDefaultRoom", "access_token", host, "nm", "直播间").get("gno");
        for (int i = 1; i <= n; i++) {
            SignIn.post("/god/groupMsg/133865", "access_token", host, "gno", gno, "text", "消息" + i);
        }
        String me = SignIn.as(app, phone).getUoid();
        synchronized (st) {
            Map<String, Object> g = st.groups.get(gno);
            for (int i = 0; i < kv.length; i += 2) {
                // isExpr is the member's own
                ("isExpr".equals(kv[i]) ? st.memSt(g, me) : g).put((String) kv[i], kv[i + 1]);
            }
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(home, gno, null);
        waitFor("the room to open", () -> shadowOf(home).peekNextStartedActivity() != null);
        return start(ChatAct.class, shadowOf(home).getNextStartedActivity());
    }

    /** The numbers of the texts the room lists, top to bottom. */
    private static String shown(ChatAct room) {
        StringBuilder b = new StringBuilder();
        for (GMsg m : ReflectionHelpers.<List<GMsg>>getField(room, "msgs")) {
            b.append(m.getMsg().replaceAll(".*消息(\\d+).*", "$1")).append(' ');
        }
        return b.toString().trim();
    }

    private static String range(int from, int to) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i <= to; i++) {
            b.append(i).append(' ');
        }
        return b.toString().trim();
    }

    /** Pulling at the top of a room of 45 messages adds the older ones a page at a time, each once and in order. */
    @Test
    public void pagingBackShowsEveryOlderMessageOnce() throws Exception {
        ChatAct room = openRoom("13955550001", "13955550002", 45);
        waitFor("the latest page", () -> shown(room).equals(range(26, 45)));
        RecyclerView list = room.findViewById(R.id.lv_group);
        String[] pages = {range(6, 45), range(1, 45), range(1, 45)};
        for (String page : pages) {
            list.scrollToPosition(0);
            list.smoothScrollBy(0, -50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor("the older page", () -> !ReflectionHelpers.<Boolean>getField(room, "loadingMoreData"));
            assertEquals(page, shown(room));
        }
    }

    /** The room's own state reaches the member: admin-contact mode, the seal, its ads and the member's expired fee. */
    @Test
    public void roomStateFollowsTheRoom() throws Exception {
        FeeDialogUtils.vReply = null;
        ChatAct room = openRoom("13955550003", "13955550004", 1, "isCheckDL", "Y", "banLevel", 1,
                "ads", List.of(Map.of("adId", "a1", "tp", "P", "img", "")), "isExpr", "Y");
        waitFor("the seal", () -> room.findViewById(R.id.ll_group_seal).getVisibility() == View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_live_ad_view).getVisibility());
        assertTrue(FeeDialogUtils.vReply.getParent() == room.findViewById(R.id.rl_main));
        assertTrue(shadowOf(FeeDialogUtils.wb_fee).getLastLoadedUrl().endsWith("/god/group/feePage?gno=" + ReflectionHelpers.getField(room, "gno")));
        room.findViewById(R.id.ll_record).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("MemsFrament") != null);
    }

    /** Until the room's rules arrive (here they fail), the owner's member count opens the member list and a member's input offers the admins. */
    @Test
    public void roomWorksWithoutItsRules() throws Exception {
        try (AutoCloseable rules = answer("/god/groupLiveRoom/118338", DOWN)) {
            ChatAct own = openRoom("13955550008", "13955550008", 1);
            waitFor("the first text", () -> shown(own).equals("1"));
            own.findViewById(R.id.tv_gp_cnt).performClick();
            Intent list = shadowOf(own).getNextStartedActivity();
            assertEquals(RemoveMemListAct.class.getName(), list.getComponent().getClassName());
            assertNull(list.getStringExtra("addUserStatus"));

            ChatAct room = openRoom("13955550009", "13955550010", 1);
            waitFor("the first text", () -> shown(room).equals("1"));
            room.findViewById(R.id.et_content_b).requestFocus();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(room.getSupportFragmentManager().findFragmentByTag("MemsFrament") != null);
        }
    }

    /** "Start a group chat" with two friends ticked makes one group chat of the three and opens it. */
    @Test
    public void groupChatWithTwoFriends() throws Exception {
        SignIn.otherUser("13955550006");
        SignIn.otherUser("13955550007");
        String me = SignIn.as(app, "13955550005").getUoid();
        String token = com.dalvadex.sq.db.LoginDao.getToken(app.db);
        SignIn.post("/god/friend/forceAddFriend", "access_token", token, "fid", oidOf("13955550006"));
        SignIn.post("/god/friend/forceAddFriend", "access_token", token, "fid", oidOf("13955550007"));
        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class)).create().handleIntent();

        CreateLrChatAct create = start(CreateLrChatAct.class, new Intent(app, CreateLrChatAct.class));
        ListView friends = create.findViewById(R.id.lv_list);
        friends.setItemChecked(0, true);
        friends.setItemChecked(1, true);
        create.findViewById(R.id.tv_right).performClick();
        waitFor("the chat to open", () -> shadowOf(create).peekNextStartedActivity() != null);
        Intent open = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupChatAct.class.getName(), open.getComponent().getClassName());
        Map<String, Object> g = st.groups.get(open.getStringExtra("gno"));
        assertEquals("20", g.get("tp"));
        assertEquals(List.of(me, oidOf("13955550006"), oidOf("13955550007")), new ArrayList<>(((Map<?, ?>) g.get("_mems")).keySet()));
        GroupChatAct chat = start(GroupChatAct.class, open);
        waitFor("the chat's name", () -> texts(chat).contains((String) g.get("nm")));
    }
}
