package com.dalvadex.sq.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.PersonCardMessageView;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.GroupReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rows of a group chat (GroupChatAct) that another member posted: group card, shared post, red packet, video; the bill button. */
public class GroupChatRowsTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;
    private String gno, other, otherOid;

    /** Another user's group, joined by me through enterRoom and open in GroupChatAct. */
    private GroupChatAct openChat(String otherPhone, String phone) throws Exception {
        st = AppServer.start().state();
        other = SignIn.otherUser(otherPhone);
        otherOid = (String) SignIn.post("/base/profile/v2/gUp", "access_token", other).get("uoid");
        synchronized (st) {
            gno = (String) st.newGroup("20", "三号楼", otherOid, null).get("gno");
        }
        SignIn.as(app, phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(host, gno, null);
        waitFor("the chat to open", () -> shadowOf(host).peekNextStartedActivity() != null);
        return start(GroupChatAct.class, shadowOf(host).getNextStartedActivity());
    }

    /** The first row of the chat whose holder matches, once the new messages are in. */
    @SuppressWarnings("unchecked")
    private static <T> T row(GroupChatAct chat, Class<T> cls, Predicate<T> p) {
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG"));
        Object[] got = new Object[1];
        waitFor("a " + cls.getSimpleName() + " row", () -> {
            RecyclerView list = chat.findViewById(R.id.lv_group);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (cls.isInstance(h) && p.test((T) h)) {
                    got[0] = h;
                }
            }
            return got[0] != null;
        });
        return (T) got[0];
    }

    /** Tapping a group card joins that group and opens its chat with its messages. */
    @Test
    public void groupCardJoinsAndOpensChat() throws Exception {
        GroupChatAct chat = openChat("13944440001", "13944440002");
        String card;
        synchronized (st) {
            card = (String) st.newGroup("20", "花园小区", otherOid, null).get("gno");
        }
        SignIn.post("/god/groupMsg/133865", "access_token", other, "gno", card, "text", "欢迎新邻居");
        SignIn.post("/god/groupMsg/796931", "access_token", other, "fGno", card, "tGno", gno);
        row(chat, PersonCardMessageView.class, h -> true).ll_nc_left.performClick();
        // The chat opens 500 ms after the join, whether or not the panel reload it started has run by then.
        Intent[] open = new Intent[1];
        waitFor("the joined chat", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (open[0] = shadowOf(chat).peekNextStartedActivity()) != null;
        });
        assertEquals(GroupChatAct.class.getName(), open[0].getComponent().getClassName());
        assertEquals(card, open[0].getStringExtra("gno"));
        GroupChatAct joined = start(GroupChatAct.class, open[0]);
        waitFor("the joined group's messages", () -> texts(joined).contains("欢迎新邻居"));
    }
}
