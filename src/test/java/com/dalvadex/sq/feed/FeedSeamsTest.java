package com.dalvadex.sq.feed;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.dredp.WxAuthFragment;
import com.dalvadex.sq.act.chat.utils.DOpenUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.follow.dopen.HomeFmt;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.recomment.commentList.TripShareCommentFmt;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedSeamsTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** A feed card of a red-packet post whose author has no head picture: opening asks for what is missing, then sends the request; the head opens its author. */
    @Test
    public void redPacketCardOfHeadlessAuthor() throws Exception {
        State st = AppServer.start().state();
        String author = SignIn.as(app).getUoid();
        FeedTest.publish(LoginDao.getToken(app.db), "con", "抢红包", "igs", "r1.jpg", "amt", "100", "pc", "1");
        boundWithFix(st, "13977770004");
        app.showUsrGuide = false;

        MainAct main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
        RecyclerView rv = main.findViewById(R.id.rv_list);
        waitFor("the feed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(card.findViewById(R.id.fl_new_rp).isShown());
        View openBtn = card.findViewById(R.id.iv_redp_open_open);
        openBtn.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("wxAuthFragment") instanceof WxAuthFragment);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openBtn.performClick();
        assertEquals("红包尚未支付，暂不能领取", answer());

        card.findViewById(R.id.iv_head).performClick();
        Intent head = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendInfoAct.class.getName(), head.getComponent().getClassName());
        assertEquals(author, head.getStringExtra("oid"));
    }

    /**
     * A red-packet post with goods opened on the picture wall as a chat opens it: its goods load, and a user whose
     * account is WeChat-bound gets the open request answered (the packet is unfunded).
     */
    @Test
    public void pictureWallGoodsAndRedPacket() throws Exception {
        State st = AppServer.start().state();
        Map<String, Object> prod = new HashMap<>(Map.of("prodId", "p77", "nm", "竹编篮", "price", "30", "oPrice", "45"));
        synchronized (st) {
            st.prods.put("p77", prod);
        }
        SignIn.as(app);
        String mid = FeedTest.publish(LoginDao.getToken(app.db), "con", "集市", "igs", "m1.jpg", "prodIds", "p77", "amt", "100", "pc", "1");
        boundWithFix(st, "13977770001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DOpenUtils.getTwContent(chat, null, mid, null);
        waitFor("the post", () -> shadowOf(chat).peekNextStartedActivity() != null);
        PicWallAct wall = start(PicWallAct.class, shadowOf(chat).getNextStartedActivity());
        TextView prodName = wall.findViewById(R.id.tv_pro_nm);
        waitFor("the goods", () -> "竹编篮".equals(prodName.getText().toString()));
        assertEquals(View.VISIBLE, wall.findViewById(R.id.ll_pro).getVisibility());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        View openBtn = wall.findViewById(R.id.iv_redp_open_open);
        waitFor("the open button", () -> openBtn.getVisibility() == View.VISIBLE);
        openBtn.performClick();
        assertEquals("红包尚未支付，暂不能领取", answer());
    }

    /** Signs in the phone's user with a WeChat-bound account and a stored location fix, as opening a packet asks. */
    private void boundWithFix(State st, String phone) throws Exception {
        String uoid = SignIn.as(app, phone).getUoid();
        synchronized (st) {
            st.users.get(uoid).put("isBindWxSq", "Y");
        }
        SignIn.as(app, phone);
        LocationData here = new LocationData();
        here.setLat(30.25);
        here.setLng(120.16);
        LocationDataDao.save(app.db, here);
    }

    /** The message of the dialog that answers the open request. */
    private static String answer() {
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Another user's like shows on the groups tab however often it is counted; the replies screen lists it and uses it up. */
    @Test
    public void repliesCountAndList() throws Exception {
        State st = AppServer.start().state();
        SignIn.as(app, "13977770002");
        String mid = FeedTest.publish(LoginDao.getToken(app.db), "con", "山顶日出", "igs", "s1.jpg");
        SignIn.post("/god/notifyContent/updateFv", "access_token", SignIn.otherUser("13977770003"), "mid", mid);
        String liker = (String) st.users.values().stream().filter(u -> "13977770003".equals(u.get("mp"))).findFirst().get().get("nm");
        MainAct main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
        main.findViewById(R.id.fl_sq).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFmt).findFirst().get();
        TextView news = home.getView().findViewById(R.id.tv_comment_msg);
        waitFor("the replies count", () -> "1条新消息".equals(news.getText().toString()));
        assertEquals("1", SignIn.post("/god/groupMsg/092631", "access_token", LoginDao.getToken(app.db)).get("cnt"));

        home.getView().findViewById(R.id.ll_commemnnt).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TripShareCommentFmt.class.getName(), open.getComponent().getClassName());
        TripShareCommentFmt replies = start(TripShareCommentFmt.class, open);
        ListView list = replies.findViewById(R.id.lv_list);
        waitFor("the replies", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(liker + "赞了你的动态：山顶日出", list.getAdapter().getItem(0));
        assertEquals("1条新消息", ((TextView) replies.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("0", SignIn.post("/god/groupMsg/092631", "access_token", LoginDao.getToken(app.db)).get("cnt"));
    }
}
