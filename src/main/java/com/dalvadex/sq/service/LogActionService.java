package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dalvadex.sq.app.MyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the action in extra "act" to the local action log (cache "LOG_ACTION", a JSON array of
 * {act, lts}), which LogActionSyncService sends to the server.
 */
public class LogActionService extends IntentService {

    static final String KEY = "LOG_ACTION";

    public LogActionService() {
        super(LogActionService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApp app = (MyApp) getApplication();
        synchronized (LogActionService.class) {
            try {
                String saved = app.getCacheString(KEY);
                JSONArray acts = saved == null ? new JSONArray() : new JSONArray(saved);
                acts.put(new JSONObject().put("act", intent.getStringExtra("act")).put("lts", System.currentTimeMillis()));
                app.saveCache(KEY, acts.toString());
            } catch (JSONException e) {
                Log.i("LogActionService", "log", e);
            }
        }
    }
}
