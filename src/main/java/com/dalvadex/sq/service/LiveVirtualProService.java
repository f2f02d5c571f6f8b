/*
 * Starts a repeating broadcast alarm for the anchor action. Each start reads a delay and a period
 * in seconds from the intent, converts them to milliseconds and registers them on the
 * elapsed-realtime clock. A later start replaces the earlier schedule rather than adding another.
 */
package com.dalvadex.sq.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class LiveVirtualProService extends Service {

    private static final String TAG = "LiveVirtualProService";
    private Context mContext = this;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With neither extra set, the first broadcast comes 60 s after the start and then repeats
        // every 5 minutes (300 s).
        int spaTime = intent.getIntExtra("spa_time", 5 * 60);
        int staTime = intent.getIntExtra("sta_time", 60);
        startAlarm(staTime, spaTime);
        return 0;
    }

    private void startAlarm(int staTime, int spaTime) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        android.content.Intent i = new Intent("com.dalvadex.sq.action.ACTION_LIVE_ANCHOR_SERVICE");
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per action and request code, so repeated
        // starts reuse and refresh it.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Seconds become milliseconds here. For example, sta_time 30 and spa_time 120 give a first
        // trigger 30,000 ms from now and an interval of 120,000 ms.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + staTime * 1000, spaTime * 1000, pi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
