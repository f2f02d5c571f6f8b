package com.dalvadex.sq.feed;

import com.dalvadex.sq.SignIn;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.RcmLikeDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FeedTest extends AppTest {

    /** The recommend tab of MainAct lists another user's post; a like on its card reaches the server and the count. */
    @Test
    public void showsPostAndLikes() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SignIn.as(app);
        String mid = publish(LoginDao.getToken(app.db), "con", "山间小路", "igs", "a1.jpg");
        LoginUser viewer = SignIn.as(app);
        app.showUsrGuide = false;

        MainAct main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
        RecyclerView rv = main.findViewById(R.id.rv_list);
        waitFor("the feed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        RecyclerView.ViewHolder card = rv.findViewHolderForAdapterPosition(0);
        assertEquals("山间小路", ((TextView) card.itemView.findViewById(R.id.tv_desc)).getText().toString());
        TextView likes = card.itemView.findViewById(R.id.tv_like);
        assertEquals("0", likes.getText().toString());

        card.itemView.findViewById(R.id.ll_like).performClick();
        Map<String, Long> onServer = (Map<String, Long>) AppServer.start().state().posts.get(mid).get("_likes");
        waitFor("the like on the server", () -> onServer.containsKey(viewer.getUoid()));
        assertEquals("1", likes.getText().toString());
        assertNotNull(RcmLikeDao.getRcmLike(app.db, mid));
        card.itemView.findViewById(R.id.ll_like).performClick();
        waitFor("a second tap", () -> true);
        assertEquals(1, onServer.size());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("userGuideFrament") == null);
    }

    /** A post as TwCommitService sends it (/god/suggest/pubSuggest), then passed by the review ("Y"); returns its mid. */
    static String publish(String token, String... form) throws Exception {
        String[] kv = new String[form.length + 2];
        kv[0] = "access_token";
        kv[1] = token;
        System.arraycopy(form, 0, kv, 2, form.length);
        String mid = (String) SignIn.post("/god/suggest/pubSuggest", kv).get("mid");
        AppServer.start().state().posts.get(mid).put("st", "Y");
        return mid;
    }
}
