package com.dalvadex.sq.func.installapp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service behind the app-update download; a screen that binds holds its DownloadBinder.
 */
public class DownloadMyAppService extends Service {

    public class DownloadBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }
}
