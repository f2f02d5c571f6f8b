package com.dalvadex.sq.act.chat.mssagefunc.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.utils.CameraUtil;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Records a video with the camera app and sends it into group "gp" as a video message (tp "230",
 * body {video: local path, pic: cover file name in the temp folder}) through
 * GroupMsgSendVideoService.
 */
public class VideoRecordAct extends BaseAct {
    private static final int RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60), RECORD);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(mContext, "没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            final SyLR gp = (SyLR) getIntent().getSerializableExtra("gp");
            final Uri uri = data.getData();
            final Context app = getApplicationContext();
            HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    send(app, gp, uri);
                }
            });
        }
        finish();
    }

    private static void send(Context context, SyLR gp, Uri uri) {
        String video = FileUitl.getTempFilePath() + StringUtils.getVideoFileName();
        String cover = StringUtils.getPhotoFileName();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(video)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            mmr.setDataSource(video);
            Bitmap frame = mmr.getFrameAtTime();
            if (frame != null) CameraUtil.saveBitmap(new File(FileUitl.getTempFilePath(), cover).getAbsolutePath(), frame);
            mmr.release();
        } catch (Exception e) {
            Log.e("VideoRecordAct", "save video", e);
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("video", video);
        body.put("pic", cover);
        GMsg msg = GetMsgUtils.createTextMsg("", gp, null);
        msg.setTp("230");
        msg.setMsg(DataGson.getInstance().toJson(body));
        MsgDao.saveTempGmsg(ViewHolderUtils.getDb(), msg);
        FollowUtils.updateGpLastMsg(context, gp.getGno());
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()));
        LoadChatDataUtils.startUpload(context, gp.getGno(), msg.getTmpid(), 0, gp);
    }
}
