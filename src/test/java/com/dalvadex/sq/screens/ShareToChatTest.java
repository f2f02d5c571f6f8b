package com.dalvadex.sq.screens;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.login.CopyFrame;
import com.dalvadex.sq.act.share.MyChatAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.GroupReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share targets: the chat list of MyChatAct (MyChatAdapter) and the copy dialog CopyFrame. */
public class ShareToChatTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** ChatAct's share button opens MyChatAct{relId}; each chat gets its letter avatar, and tapping one posts the activity there. */
    @Test
    public void sharesActivityIntoTappedChat() throws Exception {
        State st = AppServer.start().state();
        LoginUser me = SignIn.as(app, "13755500051");
        Map<String, Object> g = st.newGroup("25", "Bob group", me.getUoid(), null);
        st.newGroup("25", "ab读书会", me.getUoid(), null);
        String mid = (String) SignIn.post("/god/groupMsg/756656", "access_token", LoginDao.getToken(app.db), "con", "周六爬山").get("mid");
        Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();

        MyChatAct share = start(MyChatAct.class, new Intent(app, MyChatAct.class)
                .putExtra("TYPE_SHARE", "TYPE_GP_FUNC_ACTIVITY").putExtra("relId", mid));
        ListView list = share.findViewById(R.id.lv_list);
        View bob = row(list, "Bob group");
        assertEquals("B", ((TextView) bob.findViewById(R.id.tv_head_1)).getText().toString());
        assertEquals("读", ((TextView) row(list, "ab读书会").findViewById(R.id.tv_head_1)).getText().toString());

        bob.findViewById(R.id.ll_gp_info).performClick();
        waitFor("the share to be posted", share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> sent = (List<Map<String, Object>>) g.get("_msgs");
        assertEquals(1, sent.size());
        assertEquals("250", sent.get(0).get("tp"));
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MainTabsTest.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** CopyFrame shows its text; tapping the WeChat row closes it and reports ("DETAIL", "wx"). */
    @Test
    public void copyDialogReportsChosenApp() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] got = new String[2];
        CopyFrame copy = new CopyFrame("邀请码 Q7K2", (action, val) -> {
            got[0] = action;
            got[1] = val;
        });
        copy.show(host.getSupportFragmentManager(), "copy");
        shadowOf(getMainLooper()).idle();
        assertTrue(copy.getDialog().isShowing());
        assertEquals("邀请码 Q7K2", ((TextView) copy.getDialog().findViewById(R.id.tv_nm)).getText().toString());

        copy.getDialog().findViewById(R.id.ll_wx).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("DETAIL", got[0]);
        assertEquals("wx", got[1]);
        assertFalse(copy.isAdded());
        assertNull(copy.getDialog());
    }
}
