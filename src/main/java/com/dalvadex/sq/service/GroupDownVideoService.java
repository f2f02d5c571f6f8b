package com.dalvadex.sq.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.VideoMsg;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.xutils.x;

/**
 * 下载视频
 */
public class GroupDownVideoService extends Service
{
    private static final String TAG = "GroupDownVideoService";
    /**
     * 群下载视频
     */
    private MyReceiver myReceiver;
    /**
     * 上下文
     */
    private Context mContext;
    private MyApp mApp;
    /**
     * 群消息体
     */
    private GMsg msg;

    /**
     * Counts bytes written by the current GET only, not the resumed offset; it drives the progress
     * rank and is reset to 0 whenever a download is reported finished.
     */
    private long bytes = 0;
    long time = System.currentTimeMillis();
    /**
     * 起点
     */
    long start = 0;

    /**
     * 暂停
     */
    public static final String ACTION_PAUSE = "ACTION_PAUSE";

    /**
     * 取消下载
     */
    OSSAsyncTask task = null;

    public String type = null;

    /**
     * Downloads start only through the two local broadcasts registered here; onStartCommand does
     * no work.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mContext = GroupDownVideoService.this;
        //注册广播
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN");
            intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_PAUSE");
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
            lbm.registerReceiver(myReceiver, intentFilter);
        }
        //初始化mApp
        mApp = (MyApp) getApplication();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i("MSG", "GroupDownVideoService#onStartCommand");

        // Asks the system to recreate the service after it is killed; no intent is needed, because
        // work arrives by broadcast.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i("MSG", "GroupDownVideoService#onBind");
        return null;
    }


    /**
     * 下载
     * @param dType
     */
    private void downloadGMsg(final GMsg msg, final String dType)
    {
        // Resumable download: read the existing partial file size, HEAD the OSS object for its
        // total length, then GET only the remaining byte range and append it. Returns silently
        // when the message has no video URL.
        VideoMsg msg2 = VideoMsg.fromJson(msg.getMsg());
        if(msg2 == null || StringUtils.isEmpty(msg2.getVideo()))
        {
            return;
        }
        try
        {
            String video = msg2.getVideo();
            //主目录
            final File dir = new File(FileUitl.getTempFilePath());
            //获取OSS文件名
            int lastIndexOf = video.lastIndexOf("/");
            // The OSS key is the text after the last '/', e.g. "x/y/a.mp4" gives "a.mp4"; a URL
            // without '/' has no key.
            if (lastIndexOf < 0)
            {
                Log.i(TAG, "key not found1");
                return;
            }

            final String key = video.substring(lastIndexOf + 1);
            // An empty key happens when the URL ends with '/'.
            if (key == null || key.length() == 0)
            {
                Log.i(TAG, "key not found2");
                return;
            }

            //原文件
            final File vcrFile = new File(dir, key);
            // The local file name equals the key, so a partial file from an earlier paused or
            // failed run sets the resume offset; a missing file starts at 0.
            if(!vcrFile.exists())
            {
                start = 0;
            }
            else {
                start = FileUitl.getFileSize(new File(vcrFile.getAbsolutePath()));
            }
            final long offset = start;

            //下载
            //1.获取大小
            HeadObjectRequest head = new HeadObjectRequest(mContext.getString(R.string.oss_bucket_audio), key);
            // The total length is needed first: it decides whether anything is left to fetch and
            // when the file counts as complete.
            mApp.oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                @Override
                public void onSuccess(HeadObjectRequest request, HeadObjectResult result)
                {
                    Log.d("headObject", "object Size: " + result.getMetadata().getContentLength());
                    Log.d("headObject", "object Content Type: " + result.getMetadata().getContentType());
                    //2.下载
                    writeToFile(result.getMetadata().getContentLength());
                }

                @Override
                public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    // 服务异常
                    if (serviceException != null) {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }

                /**
                 * 写入文件
                 */
                private void writeToFile(final long maxSize)
                {
                    // A zero or unknown length, or a local file already at least as long as the
                    // object, is reported as finished without any GET.
                    if (maxSize <= 0 || offset >= maxSize)
                    {
                        //下载进度
                        bytes = 0;

                        //处理
                        Intent intent;
                        // An empty dType reports a group finish; any other value reports a trip
                        // finish.
                        if(StringUtils.isEmpty(dType))
                        {
                            intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_FINISH");
                        }
                        else
                        {
                            intent = new Intent("com.dalvadex.sq.action.ACTION_TRIP_VIDEO_DOWN_FINISH");
                        }
                        intent.putExtra("filePath", vcrFile.getAbsolutePath());
                        msg.setRank(100);
                        intent.putExtra("msg", msg);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        //保存下载标识
                        if(msg != null && !StringUtils.isEmpty(msg.getGmid()))
                        {
                            AppConfig config = new AppConfig();
                            // Stores "Y" under DOWN_VIDEO_PROGRESS plus the gmid to mark this
                            // message's video as downloaded.
                            config.setConfKey("DOWN_VIDEO_PROGRESS" + msg.getGmid());
                            config.setConfVal("Y");
                            SyConfigDao.save(x.getDb(MyApp.daoConfig), config);
                        }
                        return;
                    }


                    GetObjectRequest get = new GetObjectRequest(mContext.getString(R.string.oss_bucket_audio), key);
                    //设置下载范围
                    get.setRange(new Range(offset, -1));
                    // Kept so the pause broadcast can cancel this transfer; only the most recent
                    // task is held.
                    task = mApp.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result)
                        {
                            InputStream inputStream = null;
                            RandomAccessFile fos = null;
                            try {
                                inputStream = result.getObjectContent();
                                byte[] buffer = new byte[2048];
                                int len;
                                // Mode "rwd" writes each chunk through to storage, so after an
                                // interruption the file length matches what was written and the
                                // next run resumes from it.
                                fos = new RandomAccessFile(vcrFile, "rwd");
                                // Writes begin at the resume offset, directly after the bytes
                                // already on disk.
                                fos.seek(offset); // 定位写入的位置

                                // If the file already holds the full length, nothing is read and
                                // only the completion check below runs.
                                if (fos.length() < maxSize) {
                                    while ((len = inputStream.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                        //下载进度
                                        bytes += len;
                                        //up date
                                        if(!StringUtils.isEmpty(dType))
                                        {
                                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWNING");
                                            intent.putExtra("filePath", vcrFile.getAbsolutePath());
                                            // Long arithmetic keeps bytes * 100 from overflowing
                                            // int; e.g. 5,000,000 of 20,000,000 bytes gives rank
                                            // 25.
                                            msg.setRank((int)(bytes * 100l / maxSize));
                                            intent.putExtra("msg", msg);
                                            sendBroadcast(intent);
                                        }
                                    }

                                }

                                //判断是否下载完成
                                if(fos.length() >= maxSize)
                                {
                                    //下载进度
                                    bytes = 0;
                                    //处理
                                    Intent intent;
                                    if(StringUtils.isEmpty(dType))
                                    {
                                        intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_FINISH");
                                    }
                                    else
                                    {
                                        intent = new Intent("com.dalvadex.sq.action.ACTION_TRIP_VIDEO_DOWN_FINISH");
                                    }
                                    intent.putExtra("filePath", vcrFile.getAbsolutePath());
                                    msg.setRank(100);
                                    intent.putExtra("msg", msg);
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                    //保存下载标识
                                    if(msg != null && !StringUtils.isEmpty(msg.getGmid()))
                                    {
                                        AppConfig config = new AppConfig();
                                        config.setConfKey("DOWN_VIDEO_PROGRESS" + msg.getGmid());
                                        config.setConfVal("Y");
                                        SyConfigDao.save(x.getDb(MyApp.daoConfig), config);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                    if (inputStream != null)
                                    {
                                        inputStream.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            // 服务异常
                            if (serviceException != null) {
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                        }
                    });
                }

            });

        }
        catch(Throwable tr)
        {
            // Any failure here is only logged; no finish or failure broadcast is sent.
            Log.i(TAG, "", tr);
        }
    }

    @Override
    public void onDestroy()
    {
        Log.i(TAG, "GroupDownVideoService=onDestroy");
        //注销广播
        if(myReceiver != null)
        {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
            lbm.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    /**
     * The DOWN action replaces the current msg and type and starts a download; PAUSE cancels the
     * running GET and leaves the partial file for a later resume.
     */
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if ("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN".equals(intent.getAction()))
                {
                    // The msg field is shared: each new request overwrites the message the
                    // callbacks update.
                    msg = (GMsg)intent.getSerializableExtra("msg");
                    type = intent.getStringExtra("type");
                    final String dType = intent.getStringExtra("dType");
                    //下载视频
                    if(msg != null)
                    {
                        //下载处理
                        downloadGMsg(msg, dType);
                    }
                }
                else if ("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_PAUSE".equals(intent.getAction()))
                {
                    msg = (GMsg)intent.getSerializableExtra("msg");
                    if(task != null)
                    {
                        task.cancel();
                    }
                }

            }
            catch(Exception e)
            {
                Log.i(TAG, "", e);
            }
        }
    }

}
