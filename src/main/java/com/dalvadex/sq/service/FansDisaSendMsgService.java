package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Push G4 (a fan may no longer speak in a group): hands the push "msg" (PushContent JSON) to the
 * open chat screens as ACTION_FAN_DISA_SENDMSG {msg}.
 */
public class FansDisaSendMsgService extends IntentService {

    private final String mAction;

    public FansDisaSendMsgService() {
        this("com.dalvadex.sq.action.ACTION_FAN_DISA_SENDMSG");
    }

    protected FansDisaSendMsgService(String action) {
        super(action);
        mAction = action;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent local = new Intent(mAction);
        local.putExtra("msg", intent.getStringExtra("msg"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(local);
    }
}
