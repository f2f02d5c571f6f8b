package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.contact.newfriend.NewFriendAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.FriendsReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FriendsTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** A asks B to be friends from B's profile (FriendInfoAct{oid}); B sees the request in NewFriendAct and accepts it. */
    @Test
    public void addFriendThenAcceptInNewFriends() throws Exception {
        State st = AppServer.start().state();
        LoginUser b = SignIn.as(app, "13755500021");
        LoginUser a = SignIn.as(app, "13755500022");
        FriendInfoAct info = start(FriendInfoAct.class, new Intent(app, FriendInfoAct.class).putExtra("oid", b.getUoid()));
        View add = info.findViewById(R.id.tv_invite_add_friend);
        waitFor("B's profile", () -> add.getVisibility() == View.VISIBLE);
        assertTrue(texts(info).contains(b.getNm()));
        EditText remark = info.findViewById(R.id.et_remark);
        assertEquals(app.getString(R.string.lb_i_am, a.getNm()), remark.getText().toString());
        add.performClick();
        waitFor("the request to be sent", info::isFinishing);
        assertEquals(app.getString(R.string.lb_send_request_add_friend), ShadowToast.getTextOfLatestToast());

        SignIn.as(app, "13755500021");
        // MainAct.onResume starts this service; it brings the pending requests down
        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class)).create().handleIntent();
        assertEquals(1, NewInviteDAO.getNewInviteList(app.db).size());
        NewFriendAct requests = start(NewFriendAct.class, new Intent(app, NewFriendAct.class));
        RecyclerView list = requests.findViewById(R.id.lv_group);
        waitFor("A's request", () -> MainTabsTest.row(list, a.getNm()) != null);
        View row = MainTabsTest.row(list, a.getNm());
        assertTrue(MainTabsTest.texts(row), MainTabsTest.texts(row).contains(remark.getText().toString()));
        row.findViewById(R.id.tv_add_pass).performClick();
        Set<?> friendsOfB = (Set<?>) st.users.get(b.getUoid()).get("_friends");
        waitFor("the friendship on the server", () -> friendsOfB.contains(a.getUoid()));
        assertTrue(NewInviteDAO.getNewInviteList(app.db) == null || NewInviteDAO.getNewInviteList(app.db).isEmpty());
    }
}
