package com.dalvadex.sq.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.chat.mssagefunc.video.VideoRecordAct;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.VideoMsg;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.service.GroupDownVideoService;
import com.dalvadex.sq.service.GroupMsgSendVideoService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.utils.FileUitl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video message: recorded in a group (VideoRecordAct), sent by GroupMsgSendVideoService, fetched by GroupDownVideoService. */
@Config(shadows = VideoMessageTest.Decoder.class)
public class VideoMessageTest extends AppTest {

    /** The platform's decoder: every clip lasts 12.346 s and has a frame for the cover. */
    @Implements(MediaMetadataRetriever.class)
    public static class Decoder extends ShadowMediaMetadataRetriever {
        @Implementation
        protected String extractMetadata(int key) {
            return key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "12346" : null;
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        }
    }

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final byte[] clip = new byte[300_000];
    private List<Map<String, Object>> onServer;

    /** Records a clip in my group the way ChatAct opens VideoRecordAct, and runs the send service it starts. */
    private GMsg sendClip(String phone) throws Exception {
        LoginUser me = SignIn.as(app, phone);
        Map<String, Object> g = AppServer.start().state().newGroup("20", "video group", me.getUoid(), null);
        String gno = (String) g.get("gno");
        onServer = (List<Map<String, Object>>) g.get("_msgs");
        Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();
        Robolectric.buildIntentService(SecurityContextService.class, new Intent(app, SecurityContextService.class)).create().handleIntent();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.enterVideoRecordAct(chat, "", GpDao.getSyGp(app.db, gno));
        VideoRecordAct rec = start(VideoRecordAct.class, shadowOf(chat).getNextStartedActivity());
        Intent capture = shadowOf(rec).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Arrays.fill(clip, 0, 150_000, (byte) 7);
        Uri uri = Uri.parse("content://media/external/video/media/" + phone);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(clip));
        shadowOf(rec).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(uri));
        Intent[] s = new Intent[1];
        waitFor("the send service", () -> (s[0] = shadowOf(app).getNextStartedService()) != null
                && s[0].getComponent().getClassName().equals(GroupMsgSendVideoService.class.getName()));
        String tmpid = s[0].getStringExtra("tmpid");
        assertEquals(1, MsgDao.getUnCommitMsgsWithTempId(app.db, "230", tmpid).size());
        Robolectric.buildIntentService(GroupMsgSendVideoService.class, s[0]).create().handleIntent();
        assertTrue(MsgDao.getUnCommitMsgsWithTempId(app.db, "230", tmpid).isEmpty());
        return MsgDao.getLastestMsg(app.db, gno);
    }

    /** The clip goes to the audio bucket, its cover to the picture bucket, and the server's message replaces the temp one. */
    @Test
    public void videoIsUploadedAndPosted() throws Exception {
        GMsg local = sendClip("13600000501");
        assertEquals(1, onServer.size());
        Map<String, Object> sent = onServer.get(0);
        assertEquals("230", sent.get("tp"));
        assertEquals(sent.get("gmid"), local.getGmid());
        VideoMsg v = VideoMsg.fromJson(local.getMsg());
        String key = v.getVideo().substring(v.getVideo().lastIndexOf('/') + 1);
        assertTrue(v.getVideo(), v.getVideo().contains("/sq-audio/VID_"));
        assertArrayEquals(clip, app.oss.getObject(new GetObjectRequest("sq-audio", key)).getObjectContent().readAllBytes());
        String cover = v.getPic().substring(v.getPic().lastIndexOf('/') + 1);
        assertTrue(app.oss.getObject(new GetObjectRequest("sq-pic", cover)).getObjectContent().readAllBytes().length > 0);
        // The SDK read the store's CompleteMultipartUpload reply, so it dropped its resume record.
        assertArrayEquals(new String[0], new File(Environment.getExternalStorageDirectory(), "oss_record").list());
    }

    /** A partly downloaded clip is resumed from where it stopped; the finish is announced and remembered. */
    @Test
    public void downloadResumesPartialClip() throws Exception {
        GMsg local = sendClip("13600000502");
        VideoMsg v = VideoMsg.fromJson(local.getMsg());
        File file = new File(FileUitl.getTempFilePath(), v.getVideo().substring(v.getVideo().lastIndexOf('/') + 1));
        Files.write(file.toPath(), Arrays.copyOf(clip, 100_000));

        Robolectric.buildService(GroupDownVideoService.class, new Intent(app, GroupDownVideoService.class)).create().startCommand(0, 1);
        Intent[] done = new Intent[1];
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        lbm.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                done[0] = i;
            }
        }, new IntentFilter("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_FINISH"));
        lbm.sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN").putExtra("msg", local));
        waitFor("the download", () -> done[0] != null);

        assertEquals(file.getAbsolutePath(), done[0].getStringExtra("filePath"));
        assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
        assertEquals("Y", SyConfigDao.getData(app.db, "DOWN_VIDEO_PROGRESS" + local.getGmid()));
    }
}
