package com.dalvadex.sq.feed;

import com.dalvadex.sq.SignIn;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.liveroom.NewCreateLrAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.service.TwCommitService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends AppTest {

    /** Runs the IntentServices of class cls that the app started, in order. */
    static void runStarted(Class<? extends android.app.IntentService> cls) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                Robolectric.buildIntentService(cls, i).create().handleIntent();
            }
        }
    }

    /**
     * MainAct's publish entry: without a picture it says one is needed; a picture and a text go up through TwCommitService,
     * the picture lands in the store, the post has one red packet, and the finish alert opens the create-group screen.
     */
    @Test
    public void publishesPictureAndText() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        LoginUser me = SignIn.as(app);
        NewCreateTwAct act = start(NewCreateTwAct.class, new Intent(app, NewCreateTwAct.class));
        runStarted(SecurityContextService.class);
        assertNotNull("oss client", app.oss);
        EditText amount = act.findViewById(R.id.et_amount_id);
        waitFor("the send options", () -> amount.getText().length() > 0);
        assertEquals("1", amount.getText().toString());

        File pic = new File(app.getCacheDir(), "p1.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((EditText) act.findViewById(R.id.et_coment)).setText("海边日落");
        act.findViewById(R.id.tv_summit).performClick();
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请添加图片或视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = act.findViewById(R.id.gv_photo);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("the picker", () -> true);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));

        act.findViewById(R.id.tv_summit).performClick();
        waitFor("the upload service", () -> shadowOf(app).peekNextStartedService() != null);
        runStarted(TwCommitService.class);
        waitFor("the finish alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        Map<String, Object> post = null;
        for (Map<String, Object> p : AppServer.start().state().posts.values()) {
            if (me.getUoid().equals(p.get("oid"))) {
                post = p;
            }
        }
        assertNotNull("post on the server", post);
        assertEquals("海边日落", post.get("txt"));
        assertEquals("R", post.get("st"));
        assertEquals(1.0, (Double) ((Map<?, ?>) post.get("ext")).get("totalAmt"), 0.001);
        List<Object> rps = new ArrayList<>();
        AppServer.start().state().redpacks.values().stream().filter(r -> me.getUoid().equals(r.get("oid"))).forEach(r -> rps.add(r.get("rpId")));
        assertEquals(List.of(((Map<?, ?>) post.get("ext")).get("rpId")), rps);
        List<?> imgs = (List<?>) post.get("imgs");
        assertEquals(1, imgs.size());
        try (InputStream in = new URL(imgs.get(0).toString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(pic.toPath()), in.readAllBytes());
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the button", () -> true);
        Intent next;
        do {
            next = shadowOf(act).getNextStartedActivity();
        } while (next != null && !new ComponentName(app, NewCreateLrAct.class).equals(next.getComponent()));
        assertNotNull("the create-group screen", next);
    }

    /** The red packet average keeps the amount's decimals: 1.5 in 3 packets is 0.50 each. */
    @Test
    public void averageOfDecimalAmount() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SignIn.as(app, "13755501301");
        NewCreateTwAct act = start(NewCreateTwAct.class, new Intent(app, NewCreateTwAct.class));
        EditText amount = act.findViewById(R.id.et_amount_id);
        waitFor("the send options", () -> amount.getText().length() > 0);
        amount.setText("1.5");
        ((EditText) act.findViewById(R.id.et_rps_count_id)).setText("3");
        assertEquals("平均每个红包金额为0.50元", ((TextView) act.findViewById(R.id.tv_redp_a)).getText().toString());
    }
}
