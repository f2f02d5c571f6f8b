package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.follow.dopen.HomeFmt;
import com.dalvadex.sq.act.my.MineFmt;
import com.dalvadex.sq.act.my.invitation.InvitationCodeAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.ChatGrpService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** MainAct as LoginAct opens it after a sign-in. */
    private MainAct signedInMain(String phone) throws Exception {
        SignIn.as(app, phone);
        return start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
    }

    /** The row of list rv whose text includes text. */
    public static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The groups tab lists the groups the server has for the user; a row opens that group's chat screen. */
    @Test
    public void groupsTabListsServerGroupsAndOpensOne() throws Exception {
        State st = AppServer.start().state();
        LoginUser me = SignIn.as(app, "13755500011");
        String room, group;
        synchronized (st) {
            room = (String) st.newGroup("25", "周末读书会", me.getUoid(), null).get("gno");
            group = (String) st.newGroup("20", "三号楼业主", me.getUoid(), null).get("gno");
        }
        MainAct main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
        main.findViewById(R.id.fl_sq).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFmt && f.isVisible()));
        SignIn.runStarted(ChatGrpService.class);
        RecyclerView list = main.findViewById(R.id.lv_group);
        waitFor("the groups in the list", () -> row(list, "周末读书会") != null && row(list, "三号楼业主") != null);

        row(list, "周末读书会").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatAct.class.getName(), open.getComponent().getClassName());
        assertEquals(room, open.getStringExtra("gno"));
        row(list, "三号楼业主").performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupChatAct.class.getName(), open.getComponent().getClassName());
        assertEquals(group, open.getStringExtra("gno"));
    }

    /** The "me" tab shows the signed-in user's name and phone, and its invitation row opens InvitationCodeAct. */
    @Test
    public void meTabShowsProfile() throws Exception {
        MainAct main = signedInMain("13755500012");
        main.findViewById(R.id.fl_me).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFmt && f.isVisible()));
        String shown = texts(main);
        assertTrue(shown, shown.contains("用户0012"));
        assertTrue(shown, shown.contains("13755500012"));

        main.findViewById(R.id.rl_code).performClick();
        assertEquals(InvitationCodeAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
