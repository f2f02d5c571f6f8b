/*
 * Background worker that publishes a trip share: it reads a GMsg from the intent, parses its
 * message JSON into a TripShare, uploads the share's video and images to object storage, then
 * posts the share to one of three server endpoints. onHandleIntent fixes the order: video first,
 * blocking until its resumable upload ends, then images one by one, then the form post. A failed
 * video upload stops the run. uploadImg writes the uploaded image keys back into the TripShare,
 * and getVideoData folds the video's metadata into the videoPath field; the save methods read
 * both. Results are reported mainly through local broadcasts carrying the message, an error text
 * or the server's response.
 */
package com.dalvadex.sq.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.model.msg.VideoMsg;
import com.dalvadex.sq.model.pay.Payment;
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
 * 提交发送旅程信息的服务
 */
public class TwCommitService extends IntentService {

    private static final String TAG = "TwCommitService";
    private MyApp mApp;
    private Context mContext;
    private LoginUser user;
    private String fromWhere;
    private GMsg uploadGMsg;
    /**
     * Video size: the value from FileUitl.getFileSize divided by 1,024,000 and rounded to one
     * decimal. As a field it keeps an earlier intent's value if reading the size throws.
     */
    private double size;
    /**
     * Starts as the video's file name and, once metadata is read, gains a query of duration, size
     * and frame size; it is sent as the video parameter.
     */
    private String videoPath;
    /**
     * Last whole-percent progress of the video upload.
     */
    private int progress = 0;
    /**
     * Written on the OSS callback thread and read by onHandleIntent after the blocking upload
     * returns, hence volatile; reset at the start of each intent.
     */
    private volatile boolean videoUploadFailed;

    /**
     * IntentService uses the given name for its worker thread.
     */
    public TwCommitService() {
        super(TwCommitService.class.getName());
    }

    /**
     * Runs on the IntentService worker thread one intent at a time, so the instance fields are
     * shared by consecutive intents and are overwritten here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = TwCommitService.this;
        mApp = (MyApp) getApplication();
        // The uploadGMsg extra is required; the next check reads it unconditionally.
        uploadGMsg = (GMsg) intent.getSerializableExtra("uploadGMsg");
        // A null value later selects the suggestion endpoint, and "C" may select the group order
        // endpoint.
        fromWhere = intent.getStringExtra("fromWhere");

        user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
        videoUploadFailed = false;
        
        // An empty message body ends the intent with no upload and no broadcast.
        if(!StringUtils.isEmpty(uploadGMsg.getMsg())){
            final TripShare ts = TripShare.fromJson(uploadGMsg.getMsg());
            // A false flag after uploadVideo returns means the upload either succeeded or was
            // skipped.
            if(ts != null && !StringUtils.isEmpty(ts.getVideo())){
                uploadVideo(uploadGMsg, ts);
                if (videoUploadFailed) {
                    return;
                }
            }
            // Also runs with a null ts, in which case uploadImg broadcasts a failure and returns
            // 0.
            int uploadImgNum = uploadImg(uploadGMsg, ts);
            
            //上传完所有文件后，上传旅程信息
            if(uploadImgNum>0) {
                // The share is submitted only when at least one image uploaded. A share with no
                // image paths, or whose images all failed, is never posted from here.
                try{

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadGMsg(uploadGMsg,ts);
                        }
                    });
                }catch (Exception e){
                    // Fallback that calls uploadGMsg directly on the current handler thread when
                    // posting through the context throws.
                    uploadGMsg(uploadGMsg,ts);
                }
            }
        }
    }
    /*
     * 上传图片
     */
    private int uploadImg(GMsg msg, TripShare ts) {
        // Counts images that reached the bucket; the caller submits only when this is positive.
        int uploadImgNum = 0;
        // Without a parsed share or an OSS client, a failure is broadcast and the share's imgs
        // list is left unchanged.
        if (ts == null || mApp.oss == null) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            return 0;
        }
        
        List<String> imgs = new ArrayList<String>();
        
        if (ts.getPaths()!=null && ts.getPaths().size()>0) {
            for (String imgPath : ts.getPaths()) {
                File file = new File(imgPath);
                // Missing or zero-length files are skipped without a broadcast, so there can be
                // fewer keys than paths.
                if(file.exists() && file.length()>0) {
                    File compressImg = new File(imgPath);
                    // Each image gets its own generated object key, which is what the server later
                    // receives in igs.
                    String objectKey = StringUtils.getPhotoFileName();
                    PutObjectRequest put = new PutObjectRequest(
                            mContext.getString(R.string.oss_bucket_name), 
                            objectKey, 
                            compressImg.getAbsolutePath());
                    try {
                        // Blocking upload on this worker thread; the key is recorded only after it
                        // returns.
                        mApp.oss.putObject(put);
                        imgs.add(objectKey);
                        uploadImgNum++;
                    } catch (ClientException e) {
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        // A client-side error, such as a network failure, ends the loop, so later
                        // images are not tried.
                        break;
                    } catch (ServiceException e) {
                        // A service error broadcasts a failure for this image, but the loop goes
                        // on with the next path.
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            }
        }
        // Replaces imgs with the keys that uploaded, in path order; getImgPath joins this list.
        ts.setImgs(imgs);
        
        return uploadImgNum;
    }
    /*
     * 上传视频
     */
    private void uploadVideo(final GMsg msg, final TripShare ts) {
        // Proceeds only when the same message JSON also parses as a VideoMsg with a video.
        // Otherwise, or when the local file is gone, it returns without setting videoUploadFailed,
        // so images and submission still go ahead.
        VideoMsg vm = VideoMsg.fromJson(msg.getMsg());
        if(vm == null || StringUtils.isEmpty( vm.getVideo() ) ) {
            return;
        }
        // The local file name becomes the object key, and getVideoData later sends that same name
        // as the video parameter.
        File file = new File(ts.getVideo());
        if(!file.exists()) return;
        
        // 设置上传过程回调
        ResumableUploadRequest request = new ResumableUploadRequest(
                mContext.getString(R.string.oss_bucket_audio), 
                file.getName(), file.getAbsolutePath());
        // This first request has no checkpoint directory and is started without waiting. Its
        // progress is only logged, and its failure broadcasts only on a service error without
        // touching videoUploadFailed.
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);            
            }
        });

        // 异步调用断点上传
        mApp.oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Log.d("resumableUpload", "success!");
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                    intent.putExtra("msg", msg);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        });
        
        //resumableUpload
        String mOSSStateRecordDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/oss_record/";
        // Checkpoint files for the resumable upload are kept in oss_record on external storage, so
        // an interrupted upload of the same file can continue from them.
        File recordDir = new File( mOSSStateRecordDir);
        // 要保证目录存在，如果不存在则主动创建
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        // 创建断点上传请求，参数中给出断点记录文件的保存位置，需是一个文件夹的绝对路径
        request = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio), file.getName(),
                file.getAbsolutePath() , mOSSStateRecordDir);

        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                // The percentage below divides by totalSize, so it relies on the SDK reporting a
                // positive total.
                Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is truncated, not rounded, to whole percent. For example, 5,670 of
                // 10,000 bytes gives 56. The same GMsg is
                // updated in place and broadcast on every callback, with its commit flag set to
                // "Y".
                progress = (int) (currentSize * 100 / totalSize);
                msg.setRank(progress);
                msg.setIsCommitting("Y");

                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS");
                intent.putExtra("msg", msg);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        // 异步调用断点上传，并等待完成
        mApp.oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            // The waitUntilFinished call on this task blocks the worker until the upload ends, so
            // a flag set in onFailure is seen when uploadVideo returns.
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Log.d("resumableUpload", "success!");
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Either error kind marks the upload failed, which makes onHandleIntent return
                // before any image upload.
                if (clientExcepion != null || serviceException != null) {
                    videoUploadFailed = true;
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                    intent.putExtra("msg", msg);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        }).waitUntilFinished();
    }
    /**
     * 上传动态
     */
    private void uploadGMsg(final GMsg msg, final TripShare ts) {
        // Builds videoPath before any save method reads it. ts cannot be null here, because a
        // positive image count requires a parsed share.
        if(ts!=null && !StringUtils.isEmpty(ts.getVideo())) {
            getVideoData(ts);
        }
        // With no fromWhere, the share goes to saveOrderTw. With "C" and both pc and amt set, it
        // goes to saveGpOrderTw. Any other case goes to saveNomalTw.
        if(this.fromWhere != null){
            if(this.fromWhere.equals("C") && !StringUtils.isEmpty(ts.getPc()) && !StringUtils.isEmpty(ts.getAmt())){
                saveGpOrderTw(msg,ts);
            }else{
                saveNomalTw(msg,ts);
            }
        }else{
            saveOrderTw(msg,ts);
        }
    }
    /**
     * Derives the video parameter from the local file name plus duration, size and first-frame
     * dimensions, storing it in videoPath and size.
     */
    private void getVideoData(TripShare ts){
        File file = new File(ts.getVideo());
        this.videoPath = ts.getVideo();

        // Keeps only the part after the last slash, e.g. /sdcard/v/clip.mp4 becomes clip.mp4; a
        // path without a slash is kept whole.
        if (this.videoPath.indexOf("/") > -1) {
            int start = this.videoPath.lastIndexOf("/");
            int end = this.videoPath.length();
            this.videoPath = this.videoPath.substring(start + 1,end);
        }

        // If the file is gone, videoPath stays the bare file name with no query.
        if (!file.exists()) return;

        // A name that already contains both tm and size is sent unchanged, without reading
        // metadata.
        if (!videoPath.contains("tm") || !videoPath.contains("size")) {
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            m.setDataSource(file.getAbsolutePath());

            String duration = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // 方法的参数时间的单位是微秒
            Bitmap bitmap = m.getFrameAtTime(500);
            try { m.release(); } catch (java.io.IOException e) { } // API 29+ declares IOException

            // Width and height come from the frame at 500 microseconds; with no frame they stay
            // null and are written as the text null.
            String w = null, h = null;
            if (bitmap != null) {
                w = bitmap.getWidth() + "";
                h = bitmap.getHeight() + "";
            }

            try {
                size = FileUitl.getFileSize(new File(file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a reported size of 5,120,000 divided by 1,024,000 and rounded half-up to
            // one decimal gives 5.0.
            size = new BigDecimal(size / 1024000.0).setScale(1,
                    BigDecimal.ROUND_HALF_UP).doubleValue();
            if (duration != null) {
                // Duration metadata is in milliseconds, so 61,500 gives tm 61.5 and a result such
                // as clip.mp4?tm=61.5&size=5.0&w=720&h=1280. With no duration the query is not
                // added.
                double tm = new BigDecimal(Double.valueOf(duration) / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                videoPath = videoPath.toString() + "?tm=" + tm + "&size=" + size
                        + "&w=" + w + "&h=" + h;
            }
        }
    }
    /**
     * Posts the share to the suggestion endpoint synchronously. On success it broadcasts
     * ACTION_TW_ORDER with the parsed Payment; on failure it broadcasts ACTION_GROUP_MSG_SENT_FAIL
     * with a text.
     */
    private void saveOrderTw(final GMsg msg, final TripShare ts){
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/suggest/pubSuggest");
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Cache age of 30 seconds and connect timeout of 60 seconds, both given in milliseconds.
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        //用户令牌
        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // Without a stored token the method returns with no broadcast, so listeners hear nothing
        // about this send.
        if (StringUtils.isEmpty(access_token)) {
            return;
        }

        params.addBodyParameter("access_token", access_token);

        if(!StringUtils.isEmpty(msg.getGno())){
            params.addBodyParameter("gno", msg.getGno());
        }
        if(!StringUtils.isEmpty(ts.getCon())){
            params.addBodyParameter("con", ts.getCon());
        }
        // Coordinates are sent only when positive; zero or negative values are left out.
        if (ts.getLng() > 0) {
            params.addBodyParameter("lngr", String.valueOf(ts.getLng()));
        }
        if (ts.getLat() > 0) {
            params.addBodyParameter("latr", String.valueOf(ts.getLat()));
        }
        if (!StringUtils.isEmpty(ts.getStr())) {
            params.addBodyParameter("str", ts.getStr());
        }
        if (!StringUtils.isEmpty(ts.getDes())) {
            params.addBodyParameter("des", ts.getDes());
        }
        if (!StringUtils.isEmpty(ts.getDist())) {
            params.addBodyParameter("dist", ts.getDist());
        }
        if (!StringUtils.isEmpty(ts.getCt())) {
            params.addBodyParameter("ct", ts.getCt());
        }
        if (!StringUtils.isEmpty(ts.getSta())) {
            params.addBodyParameter("sta", ts.getSta());
        }
        // The test is on the local paths, but the value is built from the uploaded keys in imgs.
        if (ts.getPaths() != null && ts.getPaths().size() > 0) {
            params.addBodyParameter("igs", getImgPath(ts));
        }
        if (!StringUtils.isEmpty(ts.getVideo())) {
            // Sends the name-plus-metadata string from getVideoData, not the local path.
            params.addBodyParameter("video", videoPath);
        }
        if (!StringUtils.isEmpty(ts.getTgs())) {
            params.addBodyParameter("tgs", ts.getTgs());
        }
        if (ts.getProdIds() != null) {
            params.addBodyParameter("prodIds", ts.getProdIds());
        }
        // This endpoint gets an empty isLocal; the other two send "Y".
        params.addBodyParameter("isLocal", "");
        // mark carries the temporary id of the local GMsg.
        params.addBodyParameter("mark", msg.getTmpid());
        // amt and pc are sent only as a pair, and remark and locateNm only when that pair is
        // present.
        if(!StringUtils.isEmpty(ts.getAmt())
                && !StringUtils.isEmpty(ts.getPc())){
            String amt = ts.getAmt();
            String pc = ts.getPc();

            params.addBodyParameter("amt", amt);
            params.addBodyParameter("pc", pc);

            if (!StringUtils.isEmpty(ts.getRemark())) {
                params.addBodyParameter("remark", ts.getRemark());
            }

            if (!StringUtils.isEmpty(ts.getLocateNm())) {
                params.addBodyParameter("locateNm", ts.getLocateNm());
            }
        }


        // Ad text and link are sent together or not at all.
        if(!StringUtils.isEmpty(ts.getAdTips()) && !StringUtils.isEmpty(ts.getAdUrl())){
            params.addBodyParameter("adTips", ts.getAdTips());
            params.addBodyParameter("adUrl", ts.getAdUrl());
        }

        try {
            String s = x.http().postSync(params, String.class);
            Payment data = Payment.fromJson(s);
            // Success means error equals "0"; a null parse or any other code counts as failure.
            if (data == null || !"0".equals(data.getError()) ) {
                DialogUtils.disProgress("");
                if (data != null && data.getError_description() != null
                        && data.getError_description().length() > 0) {
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                    intent.putExtra("msg", data.getError_description());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                    intent.putExtra("msg", "发送失败");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            } else {//订单下成功
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_TW_ORDER");
                intent.putExtra("data", data);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            DialogUtils.disProgress("");
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
            intent.putExtra("msg", "发送失败");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
    /**
     * Posts to the group message endpoint with isLive N and isLocal Y, sending coordinates as both
     * lng/lat and lngr/latr. On success it stores the returned GMsg in place of the temporary one.
     */
    private void saveNomalTw(final GMsg msg, final TripShare ts){
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/756656");
        params.addBodyParameter("isLive", "N");
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        //用户令牌
        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(access_token)) {
            return;
        }

        params.addBodyParameter("access_token", access_token);
        if(!StringUtils.isEmpty(msg.getGno())){
            params.addBodyParameter("gno", msg.getGno());
        }
        if(!StringUtils.isEmpty(ts.getCon())){
            params.addBodyParameter("con", ts.getCon());
        }
        if(ts.getLng()>0){
            params.addBodyParameter("lng", String.valueOf(ts.getLng()));
        }
        if(ts.getLat()>0){
            params.addBodyParameter("lat", String.valueOf(ts.getLat()));
        }
        if(ts.getLng()>0){
            params.addBodyParameter("lngr", String.valueOf(ts.getLng()));
        }
        if(ts.getLat()>0){
            params.addBodyParameter("latr", String.valueOf(ts.getLat()));
        }
        if(!StringUtils.isEmpty(ts.getStr())){
            params.addBodyParameter("str", ts.getStr());
        }
        if(!StringUtils.isEmpty(ts.getDes())){
            params.addBodyParameter("des", ts.getDes());
        }
        if(!StringUtils.isEmpty(ts.getDist())){
            params.addBodyParameter("dist", ts.getDist());
        }
        if(!StringUtils.isEmpty(ts.getCt())){
            params.addBodyParameter("ct", ts.getCt() );
        }
        if(!StringUtils.isEmpty(ts.getSta())){
            params.addBodyParameter("sta", ts.getSta() );
        }
        if(ts.getPaths()!=null && ts.getPaths().size()>0){
            params.addBodyParameter("igs", getImgPath(ts));
        }
        if(!StringUtils.isEmpty(ts.getVideo())){
            params.addBodyParameter("video", videoPath);
        }
        if(!StringUtils.isEmpty(ts.getTgs())){
            params.addBodyParameter("tgs", ts.getTgs() );
        }

        params.addBodyParameter("isLocal", "Y");
        params.addBodyParameter("mark", msg.getTmpid());

        if (!StringUtils.isEmpty(ts.getLocateNm())) {
            params.addBodyParameter("locateNm", ts.getLocateNm());
        }



        if(!StringUtils.isEmpty(ts.getAdTips()) && !StringUtils.isEmpty(ts.getAdUrl())){
            params.addBodyParameter("adTips", ts.getAdTips());
            params.addBodyParameter("adUrl", ts.getAdUrl());
        }
        if (ts.getProdIds() != null) {
            params.addBodyParameter("prodIds", ts.getProdIds());
        }
        Log.i("DATA", "commit ts share");

        try {
            String s = x.http().postSync(params, String.class);
            GMsg data = GMsg.fromJson(s);
            // Success again means error equals "0"; here the reply parses as a GMsg.
            if (data == null || !"0".equals(data.getError()) ) {

                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                if (data != null && data.getError_description() != null
                        && data.getError_description().length() > 0) {
                    intent.putExtra("msg", data.getError_description());

                } else if (data != null && data.getError() != null && data.getError().length() > 2) {
                    // When there is no description, an error code longer than two characters
                    // becomes the message; otherwise the broadcast has no msg extra.
                    intent.putExtra("msg", data.getError());
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }else {//发送成功
                // The temporary message is deleted by tmpid before the server's copy is saved
                // under its own data.
                MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), msg.getTmpid());
                // Clears the committing state and marks the message sent before it is stored.
                data.setIsCommitting(null);
                data.setSt("Y");
                // Sender icon data is filled from the locally cached group when one exists;
                // otherwise the message is saved without it.
                SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), data.getGno());
                if (gp != null) {
                    GetMsgUtils.setMsgUrsIco(gp,data);
                }
                MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), data);
                FollowUtils.updateGpLastMsg(mContext, data.getGno());

                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_TW_NEW_SUCCESS");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            // Unlike the server-error path, this broadcast puts the GMsg object itself under msg,
            // so receivers must accept both a String and a GMsg.
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
            intent.putExtra("msg", msg);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
    /**
     * Posts a group order share that adds tp and ext. On success it broadcasts ACTION_TW_ORDER
     * with the parsed Payment, and on failure ACTION_GROUP_MSG_SENT_FAIL.
     */
    private void saveGpOrderTw(final GMsg msg, final TripShare ts){
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/order/v2/saveTwOrder");
        params.addBodyParameter("isLive", "N");
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        //用户令牌
        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(access_token)) {
            return;
        }

        params.addBodyParameter("access_token", access_token);

        if(!StringUtils.isEmpty(msg.getGno())){
            params.addBodyParameter("gno", msg.getGno());
        }
        if(!StringUtils.isEmpty(ts.getCon())){
            params.addBodyParameter("con", ts.getCon());
        }
        if(ts.getLng()>0){
            params.addBodyParameter("lng", String.valueOf(ts.getLng()));
        }
        if(ts.getLat()>0){
            params.addBodyParameter("lat", String.valueOf(ts.getLat()));
        }
        if(!StringUtils.isEmpty(ts.getStr())){
            params.addBodyParameter("str", ts.getStr());
        }
        if(!StringUtils.isEmpty(ts.getDes())){
            params.addBodyParameter("des", ts.getDes());
        }
        if(!StringUtils.isEmpty(ts.getDist())){
            params.addBodyParameter("dist", ts.getDist());
        }
        if(!StringUtils.isEmpty(ts.getCt())){
            params.addBodyParameter("ct", ts.getCt() );
        }
        if(!StringUtils.isEmpty(ts.getSta())){
            params.addBodyParameter("sta", ts.getSta() );
        }
        if(ts.getPaths()!=null && ts.getPaths().size()>0){
            params.addBodyParameter("igs", getImgPath(ts));
        }
        if(!StringUtils.isEmpty(ts.getVideo())){
            params.addBodyParameter("video", videoPath);
        }
        if(!StringUtils.isEmpty(ts.getTgs())){
            params.addBodyParameter("tgs", ts.getTgs() );
        }
        params.addBodyParameter("isLocal", "Y" );
        params.addBodyParameter("mark", msg.getTmpid());
        if(ts.getTp()!=null){
            params.addBodyParameter("tp", ts.getTp());
        }
        if(ts.getExt()!=null){
            params.addBodyParameter("ext", ts.getExt());
        }
        if (ts.getProdIds() != null) {
            params.addBodyParameter("prodIds", ts.getProdIds());
        }
        try {
            String s = x.http().postSync(params, String.class);
            Payment data = Payment.fromJson(s);
            if (data == null || !"0".equals(data.getError()) ) {
                DialogUtils.disProgress("");
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                // The failure broadcast carries msg only when the server gave a description.
                if (data != null && data.getError_description() != null
                        && data.getError_description().length() > 0) {
                    intent.putExtra("msg", data.getError_description());

                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }else { //发送订单成功
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_TW_ORDER");
                intent.putExtra("data", data);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            DialogUtils.disProgress("");
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
            // As in saveNomalTw, the exception path sends the GMsg object rather than a text.
            intent.putExtra("msg", msg);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }


    /**
     * Joins imgs with ## between entries: keys a, b and c give a##b##c, and an empty list gives an
     * empty string. imgs must already be set by uploadImg.
     */
    private String getImgPath(TripShare ts) {
        StringBuilder sb = new StringBuilder();
        //图片字符串:a##b##...
        int len = ts.getImgs().size();
        for (int i=0; i<len; i++) {
            sb.append(ts.getImgs().get(i));
            //避免出现最后"##"符号,故0~len-1
            if(i<len-1) sb.append("##");
        }
        return sb.toString();
    }


    
    /**
     * IntentService calls this after its queue of intents is handled; it only logs.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "TwCommitService=onDestroy");
        super.onDestroy();
    }
}
