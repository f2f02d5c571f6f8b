package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.liveroom.NewCreateLrAct;
import com.dalvadex.sq.act.view.cropimage.CropImageAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.CreateLrService;
import com.dalvadex.sq.service.SecurityContextService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewCreateLrActTest extends AppTest {

    /** Creating a fan group (NewCreateTwAct starts it with no extras): picture + name go up, the group is made on the server, MainAct opens it. */
    @Test
    public void createsGroupWithPictureAndName() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        State st = AppServer.start().state();
        LoginUser me = SignIn.as(app, "13755500061");
        app.oss = null;
        NewCreateLrAct act = start(NewCreateLrAct.class, new Intent(app, NewCreateLrAct.class));
        SignIn.runStarted(SecurityContextService.class); // BaseAct starts it while there is no OSS client
        assertNotNull(app.oss);
        LoginActTest.pickPicture(act, CropImageAct.class);

        EditText nm = act.findViewById(R.id.et_nm);
        nm.setText("读书会"); // under 8 Chinese characters: refused before anything is sent
        act.findViewById(R.id.tv_summit).performClick();
        assertNull(shadowOf(app).peekNextStartedService());
        nm.setText("周末一起读书的朋友们");
        act.findViewById(R.id.tv_summit).performClick();
        SignIn.runStarted(CreateLrService.class);

        waitFor("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("周末一起读书的朋友们"));
        Map<String, Object> group = null;
        for (Map<String, Object> g : st.groups.values()) {
            if ("周末一起读书的朋友们".equals(g.get("nm"))) {
                group = g;
            }
        }
        assertNotNull(group);
        assertEquals(me.getUoid(), group.get("oid"));
        assertNotNull(group.get("ico"));
        SignIn.runStarted(ChatGrpService.class);
        assertNotNull(GpDao.getSyGp(app.db, (String) group.get("gno")));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent main = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals(group.get("gno"), main.getStringExtra("ctLrGno"));
    }
}
