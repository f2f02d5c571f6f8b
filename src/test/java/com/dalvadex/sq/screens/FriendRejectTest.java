package com.dalvadex.sq.screens;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.contact.newfriend.NewFriendAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.FriendsReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FriendRejectTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** A friend request rejected in NewFriendAct (LoadContactUtils.didReject): the server marks it "N", no friendship, the row shows it rejected. */
    @Test
    public void rejectRequestInNewFriends() throws Exception {
        State st = AppServer.start().state();
        String a = SignIn.otherUser("13755500031");
        Map<String, Object> sender = st.users.values().stream().filter(u -> "用户0031".equals(u.get("nm"))).findFirst().get();
        LoginUser b = SignIn.as(app, "13755500032");
        SignIn.post("/god/friend/addFriend", "access_token", a, "fid", b.getUoid(), "remark", "hello").get("error");
        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class)).create().handleIntent();
        assertEquals(1, NewInviteDAO.getNewInviteList(app.db).size());

        NewFriendAct requests = start(NewFriendAct.class, new Intent(app, NewFriendAct.class));
        RecyclerView list = requests.findViewById(R.id.lv_group);
        waitFor("the request", () -> MainTabsTest.row(list, "用户0031") != null);
        MainTabsTest.row(list, "用户0031").findViewById(R.id.tv_add_reject).performClick();
        waitFor("the answer", () -> ((TextView) MainTabsTest.row(list, "用户0031").findViewById(R.id.tv_add_pass)).getText().equals("已拒绝"));

        Map<String, Object> pending = SignIn.post("/god/friend/761208", "access_token", LoginDao.getToken(app.db));
        assertEquals("0", pending.get("error"));
        assertTrue(((java.util.List<?>) pending.get("reqs")).isEmpty());
        assertFalse(((Set<?>) st.users.get(b.getUoid()).get("_friends")).contains(sender.get("uoid")));
        assertEquals(View.GONE, MainTabsTest.row(list, "用户0031").findViewById(R.id.tv_add_reject).getVisibility());
        assertTrue(NewInviteDAO.getNewInviteList(app.db) == null || NewInviteDAO.getNewInviteList(app.db).isEmpty());
    }

    /** A tap on another request while a reject is on its way leaves that other request pending, on screen and stored. */
    @Test
    public void rejectAppliesToItsOwnRow() throws Exception {
        LoginUser b = SignIn.as(app, "13755500035");
        for (String phone : new String[]{"13755500033", "13755500034"}) {
            SignIn.post("/god/friend/addFriend", "access_token", SignIn.otherUser(phone), "fid", b.getUoid(), "remark", "hello");
        }
        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class)).create().handleIntent();
        NewFriendAct requests = start(NewFriendAct.class, new Intent(app, NewFriendAct.class));
        RecyclerView list = requests.findViewById(R.id.lv_group);
        waitFor("the requests", () -> MainTabsTest.row(list, "用户0033") != null && MainTabsTest.row(list, "用户0034") != null);

        MainTabsTest.row(list, "用户0033").findViewById(R.id.tv_add_reject).performClick();
        MainTabsTest.row(list, "用户0034").findViewById(R.id.tv_add_reject).performClick();
        waitFor("the answer", () -> ((TextView) MainTabsTest.row(list, "用户0033").findViewById(R.id.tv_add_pass)).getText().equals("已拒绝"));
        assertEquals(View.VISIBLE, MainTabsTest.row(list, "用户0034").findViewById(R.id.tv_add_reject).getVisibility());
        assertEquals(1, NewInviteDAO.getNewInviteList(app.db).size());
    }
}
