package com.dalvadex.sq.screens;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.ChatGrpService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScrollTextTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** A group row on the home tab scrolls the names of its recent members (HomeScrollTextView), swapping them upward. */
    @Test
    public void homeRowScrollsRecentMembers() throws Exception {
        State st = AppServer.start().state();
        String other = SignIn.otherUser("13755500041");
        LoginUser me = SignIn.as(app, "13755500042");
        String gno = (String) st.newGroup("25", "滚动名单群", me.getUoid(), null).get("gno");
        SignIn.post("/god/group/973538", "access_token", other, "gno", gno);
        MainAct main = start(MainAct.class, new Intent(app, MainAct.class).putExtra("islogin", "Y"));
        main.findViewById(R.id.fl_sq).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        SignIn.runStarted(ChatGrpService.class);
        RecyclerView list = main.findViewById(R.id.lv_group);
        View[] scroll = new View[1];
        waitFor("the members scrolling in the row", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                scroll[0] = list.getChildAt(i).findViewById(R.id.tv_scroll);
                if (scroll[0] != null && scroll[0].getVisibility() == View.VISIBLE
                        && MainTabsTest.texts(list.getChildAt(i)).contains("滚动名单群")) {
                    return true;
                }
            }
            return false;
        });
        TextView first = scroll[0].findViewById(R.id.tv_banner1);
        TextView second = scroll[0].findViewById(R.id.tv_banner2);
        List<String> names = Arrays.asList("用户0041", "用户0042");
        assertTrue(first.getText().toString(), names.contains(first.getText().toString()));

        // scrolling starts 0.5-2 s after the row is filled, the first swap 1 s later; the next comes 3-5 s after that
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertTrue(second.getText().toString(), names.contains(second.getText().toString()));
        assertEquals(-100f, first.getTranslationY(), 0.01);
        assertEquals(0f, second.getTranslationY(), 0.01);
    }
}
