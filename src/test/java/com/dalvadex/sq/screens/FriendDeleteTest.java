package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.contact.LoadContactUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.NewInviteDAO;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.utils.frinendinfo.FriendinfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendDeleteTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private static <T> ActionCallbackListener<T> done(AtomicBoolean flag) {
        return new ActionCallbackListener<T>() {
            public void onSuccess(T data) {
                flag.set(true);
            }

            public void onFailure(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    /** A asks B, B's phone loads the request and B accepts it; B stays signed in. Returns B and A. */
    private LoginUser[] befriend(String phoneB, String phoneA) throws Exception {
        LoginUser b = SignIn.as(app, phoneB);
        LoginUser a = SignIn.as(app, phoneA);
        AtomicBoolean asked = new AtomicBoolean(), accepted = new AtomicBoolean();
        FriendinfoUtils.addFriend(app, app, b.getUoid(), "我是A", done(asked));
        waitFor("A's request", asked::get);
        SignIn.as(app, phoneB);
        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class)).create().handleIntent();
        LoadContactUtils.didAccept(app, NewInviteDAO.getNewInviteList(app.db).get(0).getRid(), done(accepted));
        waitFor("the acceptance", accepted::get);
        return new LoginUser[]{b, a};
    }

    /** B deletes friend A from A's profile (FriendInfoAct{oid}, "more" → delete → confirm): the server ends the friendship and the page closes. */
    @Test
    public void deleteFriendFromProfile() throws Exception {
        State st = AppServer.start().state();
        LoginUser[] ba = befriend("13755500081", "13755500082");
        LoginUser b = ba[0], a = ba[1];
        // NewFriendAct then starts FriendsReceiveService{action=F2}, which stores the new friend
        Robolectric.buildIntentService(FriendsReceiveService.class, new Intent(app, FriendsReceiveService.class).putExtra("action", "F2")).create().handleIntent();
        Set<?> friendsOfB = (Set<?>) st.users.get(b.getUoid()).get("_friends");
        assertTrue(friendsOfB.contains(a.getUoid()));

        FriendInfoAct info = start(FriendInfoAct.class, new Intent(app, FriendInfoAct.class).putExtra("oid", a.getUoid()));
        waitFor("A's profile", () -> texts(info).contains(a.getNm()));
        info.findViewById(R.id.iv_right).performClick();
        View del = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getWindow().findViewById(R.id.tv_sure).performClick();
        waitFor("the deletion", () -> !friendsOfB.contains(a.getUoid()));
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(info.isFinishing());
        assertFalse(((Set<?>) st.users.get(a.getUoid()).get("_friends")).contains(b.getUoid()));
    }

    /** Deleting a friend whose contacts were never loaded on this phone still ends the friendship and reports success. */
    @Test
    public void deleteFriendNotYetInContacts() throws Exception {
        State st = AppServer.start().state();
        LoginUser[] ba = befriend("13755503111", "13755503112");
        LoginUser b = ba[0], a = ba[1];
        AtomicBoolean deleted = new AtomicBoolean();
        assertNull(ContactDao.getContactByOid(app.db, a.getUoid()));

        LoadContactUtils.doDelFriend(app, a.getUoid(), done(deleted));
        waitFor("the deletion", deleted::get);
        assertFalse(((Set<?>) st.users.get(b.getUoid()).get("_friends")).contains(a.getUoid()));
        assertFalse(((Set<?>) st.users.get(a.getUoid()).get("_friends")).contains(b.getUoid()));
    }
}
