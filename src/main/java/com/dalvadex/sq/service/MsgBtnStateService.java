package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.dalvadex.sq.app.MyApp;

/**
 * Fetches the states of the chat-input buttons and caches the reply under "MsgBtnState_TAG"
 * (the subclasses: the business and public-business sets, under their own keys).
 */
public class MsgBtnStateService extends IntentService {

    private final String mTp;

    public MsgBtnStateService() {
        this("");
    }

    protected MsgBtnStateService(String tp) {
        super("MsgBtnState" + tp);
        mTp = tp;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle fields = new Bundle();
        fields.putString("tp", mTp);
        String reply = ClickActionTraceService.post(this, "/god/groupMsg/msgBtnState", fields);
        if (ClickActionTraceService.isOk(reply)) {
            ((MyApp) getApplication()).saveCache("MsgBtnState" + mTp + "_TAG", reply);
        }
    }
}
