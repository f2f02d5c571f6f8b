package com.dalvadex.sq.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.dalvadex.sq.receiver.GroupMsgLocalReceiver;

/**
 * 启动
 *
 */
public class GroupMsgBootService extends Service
{
    private static final String TAG = "boot";
    Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = GroupMsgBootService.this;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        final IntentFilter iFilter = new IntentFilter(
                Intent.ACTION_BOOT_COMPLETED);
        iFilter.addAction(Intent.ACTION_USER_PRESENT);
        iFilter.addAction("android.media.RINGER_MODE_CHANGED");
        iFilter.addAction("com.dalvadex.sq.APP_WAKEUP");

        iFilter.setPriority(Integer.MAX_VALUE);

        GroupMsgLocalReceiver receiver = new GroupMsgLocalReceiver();

        registerReceiver(receiver, iFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i(TAG, "GroupMsgBootService#onStartCommand");
        didReceiveMessage();
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Fires GroupMsgReceiveService 2 minutes from now, then every 3 minutes. ELAPSED_REALTIME does
     * not wake a sleeping device.
     */
    private void didReceiveMessage()
    {
        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, GroupMsgReceiveService.class);
        intent.setAction("com.dalvadex.sq.msg.boot");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so repeated starts
        // replace the alarm instead of adding more.
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //设置重复闹钟-ELAPSED_REALTIME
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+2*60000,
                3*60000, pendingIntent);
    }

    @Override
    public void onDestroy() {
        // Starts itself again when destroyed, so the service keeps running.
        Intent localIntent = new Intent();
        localIntent.setClass(this, GroupMsgBootService.class);          // 销毁时重新启动 Service
        this.startService(localIntent);
        super.onDestroy();
    }
}
