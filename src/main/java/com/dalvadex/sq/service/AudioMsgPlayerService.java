package com.dalvadex.sq.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;

/**
 * Plays voice messages for the screens that show them. ACTION_GROUP_AUDIO_PLAY {amrUri, gmid}
 * plays amrUri (a URL, a file in the temp folder, or else an object of the audio bucket), and
 * ACTION_GROUP_AUDIO_PAUSE, or PLAY for the clip playing, stops it. Playback is announced as
 * ACTION_GROUP_AUDIO_UI_START {gmid} and ACTION_GROUP_AUDIO_UI_FINISH {gmid, beStop}, where
 * beStop "Y" means it was stopped or failed rather than played to the end.
 */
public class AudioMsgPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String A = "com.dalvadex.sq.action.ACTION_GROUP_AUDIO_";
    private MediaPlayer mPlayer;
    private String mGmid;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String playing = mGmid;
            stop("Y");
            String gmid = intent.getStringExtra("gmid");
            if ((A + "PLAY").equals(intent.getAction()) && (playing == null || !playing.equals(gmid))) {
                play(intent.getStringExtra("amrUri"), gmid);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(A + "PLAY");
        filter.addAction(A + "PAUSE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        stop("Y");
        super.onDestroy();
    }

    private void play(String uri, String gmid) {
        if (StringUtils.isEmpty(uri)) return;
        mGmid = gmid;
        mPlayer = new MediaPlayer();
        try {
            String source = uri;
            File local = new File(FileUitl.getTempFilePath(), uri);
            if (local.exists()) {
                source = local.getAbsolutePath();
            } else if (!uri.startsWith("http")) {
                MyApp app = (MyApp) getApplication();
                if (app.oss == null) throw new IllegalStateException("no OSS client");
                source = app.oss.presignConstrainedObjectURL(getString(R.string.oss_bucket_audio), uri, 3600);
            }
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setDataSource(source);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.i("AudioMsgPlayer", uri, e);
            stop("Y");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Intent start = new Intent(A + "UI_START");
        start.putExtra("gmid", mGmid);
        LocalBroadcastManager.getInstance(this).sendBroadcast(start);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop("Y");
        return true;
    }

    private void stop(String beStop) {
        if (mPlayer == null) return;
        mPlayer.release();
        mPlayer = null;
        Intent finish = new Intent(A + "UI_FINISH");
        finish.putExtra("gmid", mGmid);
        finish.putExtra("beStop", beStop);
        mGmid = null;
        LocalBroadcastManager.getInstance(this).sendBroadcast(finish);
    }
}
