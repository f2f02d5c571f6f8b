/*
 * Uploads queued group video messages one at a time on the IntentService worker thread, then
 * registers each one with the server. onHandleIntent picks the uncommitted type "230" messages, by
 * tmpid if given or else by group number, and passes each to uploadGMsg. That method marks the
 * message as committing and uploads the video file to the OSS audio bucket, first plainly and then
 * again with a checkpoint directory that reports progress. It then uploads the cover picture and
 * posts the video link, with duration and size, and the latest location. The send's result is
 * written to the local message store and announced by broadcast; the progress and size fields are
 * shared between these steps and the upload callbacks.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.VideoMsg;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * IntentService runs each start intent in turn on one worker thread, so the blocking uploads and
 * the synchronous post below stay off the main thread.
 */
public class GroupMsgSendVideoService extends IntentService {

    private final static String TAG = GroupMsgSendVideoService.class.getSimpleName();
    private Context mContext;
    private MyApp mApp;
    /**
     * Last whole-percent rank reported by the checkpointed upload; the upload failure handler
     * compares it with the rank stored in the config table.
     */
    private int progress = 0;

    private LoginUser user;
    private SyLR gp;
    /**
     * Size value from getFileSize divided by 1024000 and rounded to one decimal; it is an instance
     * field, so a failed size read leaves whatever value it held before.
     */
    double size;

    public GroupMsgSendVideoService() {
        super(GroupMsgSendVideoService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        mApp = (MyApp) getApplication();
        List<GMsg> msgs = new ArrayList<>();

        // A tmpid selects one specific queued message and takes precedence over gno; with neither
        // extra, msgs stays the empty list and nothing is sent.
        String gno = intent.getStringExtra("gno");
        gp = (SyLR) intent.getSerializableExtra("gp");
        String tmpid = intent.getStringExtra("tmpid");
        if (tmpid != null) {
            msgs = MsgDao.getUnCommitMsgsWithTempId(x.getDb(MyApp.daoConfig), "230", tmpid);
        } else {
            if (gno != null) {
                msgs = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gno, "230");
            }
        }

        if (msgs != null) {
            // The sender profile is read once per intent and later supplies the display name for
            // each message the server accepts.
            user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
            // Messages are sent strictly one after another, since each upload and the server post
            // block this thread.
            for (int i = 0; i < msgs.size(); i++) {
                GMsg msg = msgs.get(i);
                uploadGMsg(msg);
            }
        }
    }

    /**
     * Returns nothing; the result is reported only through the stored message state and the
     * broadcasts it sends.
     */
    private void uploadGMsg(final GMsg msg) {
        ResumableUploadRequest request = null;
        final VideoMsg msgMedia = VideoMsg.fromJson(msg.getMsg());
        // Marked and saved as committing before any network work, so the chat can show the message
        // as pending while it uploads.
        msg.setIsCommitting("Y");

        MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
        FollowUtils.updateGpLastMsg(mContext, msg.getGno());

        if (msgMedia != null && !StringUtils.isEmpty(msgMedia.getVideo())) {
            try {
                File video = new File(msgMedia.getVideo());
                File picFile = new File(FileUitl.getTempFilePath());
                String vid = msgMedia.getVideo();
                // Keeps only the last path segment, e.g. /sdcard/v/clip.mp4 becomes clip.mp4; this
                // name is both the OSS object key and the base of the link sent to the server.
                if (vid.indexOf("/") > -1) {
                    vid = vid.substring(vid.lastIndexOf("/") + 1, vid.length());
                }
                // A missing local file fails the message at once: it is saved as not committing, a
                // failure broadcast goes out and a message dialog is shown before returning.
                if (!video.exists()) {
                    msg.setIsCommitting("N");
                    MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                    FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                    intent.putExtra("msg", msg);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    DialogUtils.showMessage(mContext, getString(R.string.lb_video_not_null));
                    return;
                }
                // isLocal stays Y unless the name still holds mp4 after removing .mp4, e.g.
                // clip.mp4 gives clip and Y, while mp4clip.mp4 gives mp4clip and N.
                String vi = vid.replace(".mp4", "");
                String isLocal = "Y";
                if (!StringUtils.isEmpty(vi) && vi.contains("mp4")) {
                    isLocal = "N";
                }
                String videoUrl;
                // A name that already carries tm or size is sent as it is; otherwise duration and
                // size are read from the file and appended as query parameters.
                if (!vid.contains("tm") && !vid.contains("size")) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    String ms;
                    // The retriever is released in finally even when setDataSource throws; that
                    // throw, or a null duration reaching Double.valueOf below, ends in the outer
                    // catch that fails the message.
                    try {
                        mmr.setDataSource(video.getAbsolutePath());
                        ms = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } finally {
                        mmr.release();
                    }
                    // A failed size read is only logged and does not stop the send.
                    try {
                        size = FileUitl.getFileSize(new File(video.getAbsolutePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: a size value of 2560000 gives 2.5 and a duration of 90500 ms gives
                    // 90.5 seconds, so clip.mp4 becomes clip.mp4?tm=90.5&size=2.5.
                    size = new BigDecimal(size / 1024000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    BigDecimal b = new BigDecimal(Double.valueOf(ms) / 1000).setScale(2, BigDecimal.ROUND_HALF_UP);
                    videoUrl = vid + "?tm=" + b.doubleValue() + "&size=" + size;
                } else {
                    videoUrl = vid;
                }

                // First upload, without a checkpoint directory; waitUntilFinished holds this
                // thread until it ends. Its success is only logged and a service error marks the
                // message failed, but the method still goes on to the second upload.
                request = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio),
                        vid, video.getAbsolutePath());
                request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest resumableUploadRequest, long currentSize, long totalSize) {
                        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                mApp.oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        Log.d("resumableUpload", "success!");
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常。
                        if (clientException != null) {
                            // 本地异常，如网络异常等。
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常。
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            msg.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                            FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                            intent.putExtra("msg", msg);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }
                }).waitUntilFinished();

                // 断点续传
                String testBucket = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
                // The checkpoint directory under external storage lets the OSS SDK resume this
                // upload from saved parts; it is created when absent.
                File testBucketFile = new File(testBucket);
                if (!testBucketFile.exists()) { //判断文件夹是否存在,如果不存在就创建文件夹
                    testBucketFile.mkdirs();
                }
                // Second upload of the same file to the same key, now with the checkpoint
                // directory and a progress callback that broadcasts the rank.
                request = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio),
                        vid, video.getAbsolutePath(), testBucket);
                request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest resumableUploadRequest, long currentSize, long totalSize) {
                        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // Rounds down to whole percent, e.g. 1536 of 2048 bytes gives a rank of 75.
                        GroupMsgSendVideoService.this.progress = (int) (currentSize * 100 / totalSize);
                        // Each progress callback copies the rank into the shared msg object and
                        // broadcasts it so the chat can show upload progress.
                        msg.setRank(progress);
                        msg.setIsCommitting("Y");

                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS");
                        intent.putExtra("msg", msg);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                });
                // getResult() at the end holds this thread until this second upload ends.
                mApp.oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        Log.d("resumableUpload", "success!");
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常。
                        if (clientException != null) {
                            // 本地异常，如网络异常等。
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常。
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());

                            msg.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                            FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                            intent.putExtra("msg", msg);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            // Returning here skips the rank bookkeeping below, which runs only
                            // when no service exception is given.
                            return;
                        }
                        // This runs after a client failure and records the rank reached before the
                        // failure is reported.
                        int progress = 0;
                        // The rank saved by earlier failed attempts under UPLOAD_VIDEO_PROGRESS is
                        // read back so the reported rank does not drop below it.
                        if (SyConfigDao.getData(x.getDb(MyApp.daoConfig), "UPLOAD_VIDEO_PROGRESS") != null) {
                            progress = Integer.valueOf(SyConfigDao.getData(x.getDb(MyApp.daoConfig), "UPLOAD_VIDEO_PROGRESS"));
                        }
                        // The larger of stored and current rank wins, e.g. stored 40 and current
                        // 25 give rank 40, and that same value is written back to the config
                        // below.
                        if (progress > GroupMsgSendVideoService.this.progress) {
                            msg.setRank(progress);
                        } else {
                            msg.setRank(GroupMsgSendVideoService.this.progress);
                        }
                        // The message stays marked as committing here rather than failed, and a
                        // progress broadcast goes out instead of a failure one.
                        msg.setIsCommitting("Y");
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS");
                        intent.putExtra("msg", msg);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                        FollowUtils.updateGpLastMsg(mContext, msg.getGno());

                        AppConfig conf = new AppConfig();
                        conf.setConfKey("UPLOAD_VIDEO_PROGRESS");
                        if (progress > GroupMsgSendVideoService.this.progress) {
                            conf.setConfVal("" + progress);
                        } else {
                            conf.setConfVal("" + GroupMsgSendVideoService.this.progress);
                        }

                        SyConfigDao.save(x.getDb(MyApp.daoConfig), conf);
                    }
                }).getResult();

                // The cover picture is taken by name from the temp file directory and put
                // synchronously to the main bucket; an OSS exception here goes to the outer catch.
                File pic = new File(picFile, msgMedia.getPic());
                PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name),
                        msgMedia.getPic(), pic.getAbsolutePath());
                mApp.oss.putObject(put);

                // Form post with a 30 second cache age and a 60 second connect timeout.
                RequestParams uparams = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/691126");
                uparams.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                uparams.setCacheMaxAge(30 * 1000);
                uparams.setConnectTimeout(60000);
                uparams.addBodyParameter("fromApp", MyApp.fromApp);

                String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                // With no token the handler below marks the message failed.
                if (StringUtils.isEmpty(token)) {
                    throw new IllegalStateException("no login token");
                } else {
                    uparams.addBodyParameter("access_token", token);
                    // Group number and video link are added only when present; pic goes through
                    // String.valueOf, so a null name is sent as the text null.
                    if (!StringUtils.isEmpty(msg.getGno())) {
                        uparams.addBodyParameter("gno", msg.getGno());
                    }
                    if (!StringUtils.isEmpty(msgMedia.getVideo())) {
                        uparams.addBodyParameter("video", videoUrl);
                    }

                    uparams.addBodyParameter("pic", String.valueOf(msgMedia.getPic()));
                    uparams.addBodyParameter("isLocal", isLocal);

                    // Position fields are sent only when a stored location exists.
                    LocationData ld = LocationDataDao.getLatestLocation(x.getDb(MyApp.daoConfig));

                    if (ld != null) {
                        uparams.addBodyParameter("lng", String.valueOf(ld.getLng()));
                        uparams.addBodyParameter("lat", String.valueOf(ld.getLat()));

                        uparams.addBodyParameter("str", ld.getStreet());
                        uparams.addBodyParameter("prov", ld.getProv());
                        uparams.addBodyParameter("ct", ld.getCity());
                        uparams.addBodyParameter("sta", ld.getCty());
                    }
                    // postSync blocks until the server answers; an error field of 0 means the
                    // server accepted the message.
                    GMsg gmsg = GMsg.fromJson(x.http().postSync(uparams, String.class));
                    if (gmsg != null && "0".equals(gmsg.getError())) {

                        // On success the temp message is replaced by the server's copy, with the
                        // sender name added and its type set from the group tp.
                        MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), msg.getTmpid());
                        gmsg.setNm(user.getNm());
                        LoadChatDataUtils.updateGmsgType(gmsg, gp.getTp());
                        MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), gmsg);

                        // This sent notice goes through the context's global sendBroadcast, while
                        // the group refresh notices after it use LocalBroadcastManager.
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_VIDEO");
                        intent.putExtra("msg", gmsg);
                        intent.putExtra("tmpid", msg.getTmpid());
                        mContext.sendBroadcast(intent);

                        Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gmsg.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                        Intent intent3 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                        Intent intent4 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + gmsg.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);
                    } else {
                        // Any error description from the server is shown, then the message is
                        // saved as failed and a failure broadcast sent.
                        if (gmsg.getError_description() != null && gmsg.getError_description().length() > 0) {
                            DialogUtils.showMessage(mContext, gmsg.getError_description());
                        }
                        msg.setIsCommitting("N");
                        MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                        FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                        intent.putExtra("msg", msg);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            } catch (Throwable e) {
                msg.setIsCommitting("N");
                MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                intent.putExtra("msg", msg);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
