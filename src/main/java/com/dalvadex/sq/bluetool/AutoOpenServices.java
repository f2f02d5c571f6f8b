package com.dalvadex.sq.bluetool;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Bluetooth lock search started by BluetoothUtils. It scans for BLE devices for "SearchTime" and
 * answers on the "cn.longteng.blutooth.back" broadcast with TYPE START_SEARCH, SC {MAC, RSSI} for
 * each device seen, then STOP_SEARCH. UseType 1 and 4 (unlock) stop at the lock (extra MAC, else
 * mID); the app holds no open command for the lock, so they end with ER.
 */
public class AutoOpenServices extends Service {

    public static final String ER = "ER";
    public static final String SU = "SU";
    public static final String START_SEARCH = "START_SEARCH";
    public static final String STOP_SEARCH = "STOP_SEARCH";
    public static final String SC = "SC";

    private final Handler mHandler = new Handler();
    private BluetoothAdapter mAdapter;
    private String mLock;
    private boolean mUnlock;

    private final BluetoothAdapter.LeScanCallback mCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent found = back(SC, null);
                    found.putExtra("MAC", device.getAddress());
                    found.putExtra("RSSI", rssi);
                    sendBroadcast(found);
                    if (device.getAddress().equalsIgnoreCase(mLock)) stopSearch();
                }
            });
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stopSearch();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSearch();
        if (intent == null) return START_NOT_STICKY;
        int useType = intent.getIntExtra("UseType", 3);
        mUnlock = useType != 3;
        mLock = intent.getStringExtra(useType == 4 ? "MAC" : "mID");
        // Callers give the search time in seconds (4) or in milliseconds (10000).
        int time = intent.getIntExtra("SearchTime", 10);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (mAdapter == null || !mAdapter.isEnabled() || !mAdapter.startLeScan(mCallback)) {
                throw new IllegalStateException("bluetooth is off");
            }
        } catch (RuntimeException e) {
            mAdapter = null;
            sendBroadcast(back(ER, e.getMessage()));
            return START_NOT_STICKY;
        }
        sendBroadcast(back(START_SEARCH, null));
        mHandler.postDelayed(mTimeout, time < 1000 ? time * 1000L : time);
        return START_NOT_STICKY;
    }

    private void stopSearch() {
        if (mAdapter == null) return;
        mHandler.removeCallbacks(mTimeout);
        mAdapter.stopLeScan(mCallback);
        mAdapter = null;
        sendBroadcast(back(STOP_SEARCH, null));
        if (mUnlock) sendBroadcast(back(ER, "no open command for this lock"));
    }

    private Intent back(String type, String str) {
        Intent intent = new Intent("cn.longteng.blutooth.back").setPackage(getPackageName());
        intent.putExtra("TYPE", type);
        intent.putExtra("str", str);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopSearch();
        super.onDestroy();
    }
}
