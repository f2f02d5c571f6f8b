package com.dalvadex.sq.core;

import com.dalvadex.sq.SignIn;
import android.content.Intent;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.service.GroupMsgSinglePicCommitService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.SecurityContextService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OssUploadTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** Runs the service the way BaseAct/MainAct start it. */
    private void startSecurityContext() {
        Robolectric.buildIntentService(SecurityContextService.class, new Intent(app, SecurityContextService.class)).create().handleIntent();
    }

    /** Signed in, SecurityContextService builds the OSS client from the server's STS reply; a put and a get reach the store. */
    @Test
    public void stsClientPutsAndGetsObjects() throws Exception {
        SignIn.as(app);
        startSecurityContext();
        assertNotNull(app.oss);
        byte[] data = "core picture bytes".getBytes(StandardCharsets.UTF_8);
        app.oss.putObject(new PutObjectRequest("sq-pic", "core/put-get.jpg", data));
        byte[] back = app.oss.getObject(new GetObjectRequest("sq-pic", "core/put-get.jpg")).getObjectContent().readAllBytes();
        assertArrayEquals(data, back);
    }

    /** With nobody signed in no STS is asked for and no client is built. */
    @Test
    public void noClientWhileSignedOut() {
        startSecurityContext();
        assertNull(app.oss);
    }

    /** A picture sent in a group (LoadChatDataUtils.sendSinglePic) is uploaded to OSS and posted; the server copy replaces the temp one. */
    @Test
    public void singlePictureMessageIsUploadedAndPosted() throws Exception {
        LoginUser me = SignIn.as(app);
        Map<String, Object> g = AppServer.start().state().newGroup("20", "pictures", me.getUoid(), null);
        String gno = (String) g.get("gno");
        Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();
        startSecurityContext();
        File pic = new File(app.getCacheDir(), "core-pic.jpg");
        Files.write(pic.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});

        LoadChatDataUtils.sendSinglePic(app, Collections.singletonList(pic.getPath()), 0, false, GpDao.getSyGp(app.db, gno), null);
        Intent[] started = new Intent[1];
        waitFor("the commit service", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(GroupMsgSinglePicCommitService.class.getName(), started[0].getComponent().getClassName());
        String tmpid = started[0].getStringExtra("tmpid");
        assertEquals(1, MsgDao.getUnCommitMsgsWithTempId(app.db, "110", tmpid).size());
        Robolectric.buildIntentService(GroupMsgSinglePicCommitService.class, started[0]).create().handleIntent();

        List<Map<String, Object>> sent = (List<Map<String, Object>>) g.get("_msgs");
        assertEquals(1, sent.size());
        assertEquals("110", sent.get(0).get("tp"));
        byte[] stored = app.oss.getObject(new GetObjectRequest("sq-pic", pic.getName())).getObjectContent().readAllBytes();
        assertArrayEquals(Files.readAllBytes(pic.toPath()), stored);
        assertTrue(MsgDao.getUnCommitMsgsWithTempId(app.db, "110", tmpid).isEmpty());
        GMsg local = MsgDao.getLastestMsg(app.db, gno);
        assertEquals(sent.get(0).get("gmid"), local.getGmid());
        assertTrue(local.getMsg(), local.getMsg().contains("/sq-pic/core-pic.jpg"));
    }
}
