package com.dalvadex.sq.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.StandardVideoPlayer;
import com.dalvadex.sq.act.chat.mssagefunc.location.LocationDetailAct;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.viewholder.MsgConViewAct;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.RcmLikeDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PostPageTest extends AppTest {

    /**
     * A notification opens a video post by twId (fromNoti): the video comes from getTwContent and plays, the like
     * reaches the server and the count, a tap on the picture pauses it, back returns to MainAct.
     */
    @Test
    public void notificationOpensVideoPost() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SignIn.as(app);
        String mid = FeedTest.publish(LoginDao.getToken(app.db), "con", "海浪", "video", "v1.mp4?w=720&h=1280&tm=5");
        Map<String, Object> post = AppServer.start().state().posts.get(mid);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) post.get("video")),
                new ShadowMediaPlayer.MediaInfo(5000, 200));
        LoginUser viewer = SignIn.as(app);

        IjkplayerAct act = start(IjkplayerAct.class, new Intent(app, IjkplayerAct.class)
                .putExtra("twId", mid).putExtra("looping", "Y").putExtra("fromNoti", "Y"));
        StandardVideoPlayer player = act.findViewById(R.id.videoPlayer);
        TextView likes = act.findViewById(R.id.tv_like);
        waitFor("the post", () -> likes.getText().toString().equals("0"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_right).getVisibility());
        waitFor("the video", () -> player.getCurrentState() == StandardVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.GONE, player.findViewById(R.id.iv_loading).getVisibility());

        act.findViewById(R.id.ll_like).performClick();
        Map<String, Long> onServer = (Map<String, Long>) post.get("_likes");
        waitFor("the like on the server", () -> onServer.containsKey(viewer.getUoid()));
        assertEquals("1", likes.getText().toString());
        assertNotNull(RcmLikeDao.getRcmLike(app.db, mid));

        act.findViewById(R.id.ll_empty).performClick();
        assertEquals(5, player.getCurrentState());
        assertEquals(View.VISIBLE, player.getStartButton().getVisibility());

        act.findViewById(R.id.ll_back).performClick();
        Intent back = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), back.getComponent().getClassName());
    }

    /**
     * A chat post's pictures open through IntentUtils.enterPicWall: the pager holds them and turns by itself, the
     * text opens in full, and the post's counts come from getTwContent; the like reaches the server.
     */
    @Test
    public void pictureWallOfPost() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        String poster = SignIn.as(app).getUoid();
        String mid = FeedTest.publish(LoginDao.getToken(app.db), "con", "山间小路", "igs", "a1.jpg##a2.jpg");
        LoginUser viewer = SignIn.as(app);
        List<PicWall> pics = new ArrayList<>();
        for (Object url : (List<?>) AppServer.start().state().posts.get(mid).get("imgs")) {
            PicWall p = new PicWall();
            p.setUrl(url.toString());
            pics.add(p);
        }
        GMsg msg = GMsg.fromJson(new Gson().toJson(Map.of("mid", mid, "oid", poster, "msg", "{\"con\":\"山间小路\"}")));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.enterPicWall(chat, pics, null, msg, null, null, null);
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals("Y", open.getStringExtra("noFullScreen"));

        PicWallAct act = start(PicWallAct.class, open);
        TextView page = act.findViewById(R.id.tv_page);
        assertEquals("1/2", page.getText().toString());
        assertEquals(2, ((ViewPager) act.findViewById(R.id.vp_photo_wall)).getAdapter().getCount());
        assertEquals("山间小路", ((TextView) act.findViewById(R.id.tv_desc)).getText().toString());
        TextView likes = act.findViewById(R.id.tv_like);
        waitFor("the post", () -> likes.getText().toString().equals("0"));
        waitFor("the next picture", () -> page.getText().toString().equals("2/2"));

        act.findViewById(R.id.ll_like).performClick();
        Map<String, Long> onServer = (Map<String, Long>) AppServer.start().state().posts.get(mid).get("_likes");
        waitFor("the like on the server", () -> onServer.containsKey(viewer.getUoid()));
        assertEquals("1", likes.getText().toString());
        act.findViewById(R.id.ll_desc).performClick();
        Intent text = shadowOf(act).getNextStartedActivity();
        assertEquals(MsgConViewAct.class.getName(), text.getComponent().getClassName());
        assertEquals("山间小路", text.getStringExtra("txt"));
    }

    /** The feed's picture card: pages, place and link rows of the post, each opening its screen. */
    @Test
    public void pictureCardRows() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        String poster = SignIn.as(app).getUoid();
        SignIn.post("/base/profile/v2/eUp", "access_token", LoginDao.getToken(app.db), "img", "h1.jpg");
        String mid = FeedTest.publish(LoginDao.getToken(app.db), "con", "湖边", "igs", "b1.jpg##b2.jpg##b3.jpg",
                "locateNm", "西湖", "adTips", "去看看", "adUrl", "http://shop.example/2");
        SignIn.as(app);
        app.showUsrGuide = false;

        MainAct main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
        RecyclerView rv = main.findViewById(R.id.rv_list);
        waitFor("the feed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1/3", ((TextView) card.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(3, ((ViewPager) card.findViewById(R.id.vp_photo_wall)).getAdapter().getCount());
        assertEquals("西湖", ((TextView) card.findViewById(R.id.tv_red_addr_detail)).getText().toString());
        assertEquals("去看看", ((TextView) card.findViewById(R.id.tv_red_link)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.iv_wait_review).getVisibility());

        card.findViewById(R.id.ll_redp_link).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(TourNewsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/2", web.getStringExtra("url"));
        card.findViewById(R.id.ll_red_addr).performClick();
        Intent place = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationDetailAct.class.getName(), place.getComponent().getClassName());
        assertEquals(mid, ((TwContentResp) place.getSerializableExtra("twContentResp")).getMid());
        card.findViewById(R.id.iv_head).performClick();
        Intent head = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendInfoAct.class.getName(), head.getComponent().getClassName());
        assertEquals(poster, head.getStringExtra("oid"));
    }

    /**
     * The picture wall with a post whose like count comes as "null", whose opened packet is tapped before anything
     * else read its id, and whose activity link fails to load: the count reads "点赞", the packet page gets the
     * packet's id, the progress closes.
     */
    @Test
    public void pictureWallOnOddReplies() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SignIn.as(app);
        String mid = FeedTest.publish(LoginDao.getToken(app.db), "con", "雪山", "igs", "c1.jpg");
        try (AutoCloseable content = answer("/god/notifyContent/getTwContent", p -> {
            Map<String, Object> post = new HashMap<>(Map.of("error", "0", "mid", mid, "likeCnt", "null"));
            post.put("ext", Map.of("tp", "act", "isOpened", "Y", "rpId", "rp9", "clickTp", "TW", "clickVal", "other"));
            return post;
        })) {
            PicWallAct act = start(PicWallAct.class, new Intent(app, PicWallAct.class).putExtra("twId", mid));
            waitFor("the post", () -> ((TextView) act.findViewById(R.id.tv_like)).getText().toString().equals("点赞"));

            act.findViewById(R.id.ll_tw_red).performClick();
            assertEquals("rp9", shadowOf(act).getNextStartedActivity().getStringExtra("rpId"));

            answer("/god/notifyContent/getTwContent", DOWN); // closing content restores the server's own answer
            act.findViewById(R.id.ll_tw_activity).performClick();
            waitFor("the progress", () -> ShadowDialog.getLatestDialog() != null);
            waitFor("the progress to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
