package com.dalvadex.sq.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.utils.FileUitl;

import java.io.File;

/**
 * Records voice messages for the chat screens while they are shown. ACTION_GROUP_AUDIO_R_RECORD
 * starts an AMR recording into the temp folder (60 s at most); R_FINISH {gno} and R_CANCEL stop
 * it, as does the time limit. Each stop answers ACTION_GROUP_AUDIO_R_UI_FINISH with amrUri (the
 * file name), amrTime (seconds; 0 when cancelled or failed), cancel ("Y"/"N") and gno.
 */
public class AudioMsgRecorderService extends Service {

    private static final String A = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_";
    private MediaRecorder mRecorder;
    private String mName;
    private long mStart;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((A + "RECORD").equals(intent.getAction())) {
                start();
            } else {
                stop((A + "CANCEL").equals(intent.getAction()), intent.getStringExtra("gno"));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(A + "RECORD");
        filter.addAction(A + "CANCEL");
        filter.addAction(A + "FINISH");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        stop(true, null);
        super.onDestroy();
    }

    private void start() {
        if (mRecorder != null) return;
        mName = "audio_" + System.currentTimeMillis() + ".amr";
        mRecorder = new MediaRecorder();
        mStart = SystemClock.elapsedRealtime();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(new File(FileUitl.getTempFilePath(), mName).getAbsolutePath());
            mRecorder.setMaxDuration(60 * 1000);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stop(false, null);
                }
            });
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.i("AudioMsgRecorder", "start", e);
            stop(true, null);
        }
    }

    private void stop(boolean cancel, String gno) {
        if (mRecorder == null) return;
        int secs = (int) Math.min(60, (SystemClock.elapsedRealtime() - mStart) / 1000);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Nothing was recorded.
            secs = 0;
        }
        mRecorder.release();
        mRecorder = null;
        if (cancel) secs = 0;
        if (secs <= 1) new File(FileUitl.getTempFilePath(), mName).delete();
        Intent done = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH");
        done.putExtra("amrUri", mName);
        done.putExtra("amrTime", secs);
        done.putExtra("cancel", cancel ? "Y" : "N");
        done.putExtra("gno", gno);
        LocalBroadcastManager.getInstance(this).sendBroadcast(done);
    }
}
