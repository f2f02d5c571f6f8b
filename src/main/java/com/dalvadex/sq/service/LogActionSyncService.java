package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.utils.StringUtils;

/**
 * Sends the local action log kept by LogActionService as field "acts" and clears it once the
 * server took it.
 */
public class LogActionSyncService extends IntentService {

    public LogActionSyncService() {
        super(LogActionSyncService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApp app = (MyApp) getApplication();
        synchronized (LogActionService.class) {
            String acts = app.getCacheString(LogActionService.KEY);
            if (StringUtils.isEmpty(acts)) return;
            Bundle fields = new Bundle();
            fields.putString("acts", acts);
            String reply = ClickActionTraceService.post(this, "/god/calc/sendActLog", fields);
            if (ClickActionTraceService.isOk(reply)) app.removeCache(LogActionService.KEY);
        }
    }
}
