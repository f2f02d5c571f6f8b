package com.dalvadex.sq.core;

import android.content.Intent;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.GroupMsgSendAudioService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.utils.FileUitl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A voice clip recorded in a group chat: GroupMsgSendAudioService uploads it to the audio bucket and posts it. */
public class VoiceMessageTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;

    @org.junit.Before
    public void server() throws Exception {
        st = AppServer.start().state();
    }

    private List<Map<String, Object>> onServer;
    private String gno;

    /** Loads my group, and stores a 3 s clip and starts the send service as GroupChatAct does when a recording ends. */
    private File recordClip(String phone, boolean withOss) throws Throwable {
        LoginUser me = SignIn.as(app, phone);
        synchronized (st) {
            Map<String, Object> g = st.newGroup("20", "voice group", me.getUoid(), null);
            gno = (String) g.get("gno");
            onServer = (List<Map<String, Object>>) g.get("_msgs");
        }
        Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();
        if (withOss) {
            Robolectric.buildIntentService(SecurityContextService.class, new Intent(app, SecurityContextService.class)).create().handleIntent();
        }
        File clip = new File(FileUitl.getTempFilePath(), "voice" + System.nanoTime() + ".amr");
        Files.write(clip.toPath(), "#!AMR\n voice".getBytes());
        // what GroupChatAct does on ACTION_GROUP_AUDIO_R_UI_FINISH {amrUri, amrTime 3}
        GMsg msg = GetMsgUtils.createAudioMsg(clip.getName(), 3, GpDao.getSyGp(app.db, gno));
        MsgDao.saveTempGmsg(app.db, msg);
        assertEquals(1, MsgDao.getUnCommitMsgs(app.db, gno, "190").size());
        Robolectric.buildIntentService(GroupMsgSendAudioService.class, new Intent(app, GroupMsgSendAudioService.class).putExtra("gno", msg.getGno())).create().handleIntent();
        return clip;
    }

    /** The clip lands in the audio bucket, the server posts it, and the server copy replaces the temp one. */
    @Test
    public void clipIsUploadedAndPosted() throws Throwable {
        File clip = recordClip("13600000401", true);
        assertEquals(1, onServer.size());
        Map<String, Object> sent = onServer.get(0);
        assertEquals("190", sent.get("tp"));
        assertTrue(String.valueOf(sent.get("msg")), String.valueOf(sent.get("msg")).contains("/sq-audio/" + clip.getName()));
        byte[] stored = app.oss.getObject(new GetObjectRequest("sq-audio", clip.getName())).getObjectContent().readAllBytes();
        assertArrayEquals(Files.readAllBytes(clip.toPath()), stored);
        assertTrue(MsgDao.getUnCommitMsgs(app.db, gno, "190").isEmpty());
        GMsg local = MsgDao.getLastestMsg(app.db, gno);
        assertEquals(sent.get("gmid"), local.getGmid());
    }

    /** When the upload cannot run, nothing is posted and the clip stays stored as failed (isCommitting N) for a resend. */
    @Test
    public void failedUploadKeepsClipAsFailed() throws Throwable {
        recordClip("13600000402", false);
        assertTrue(onServer.isEmpty());
        assertEquals(1, MsgDao.getUnCommitMsgs(app.db, gno, "190").size());
        assertEquals(1, app.db.selector(GMsg.class).where("gno", "=", gno).and("isCommitting", "=", "N").count());
    }
}
