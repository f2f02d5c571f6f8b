package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.phonecontacts.NewInvite;
import com.google.gson.Gson;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.List;

/**
 * Reloads the user's friends (Contact rows) and pending friend requests (NewInvite rows) from the
 * server and announces them. "action" F2 (request accepted) and F3 (friend deleted) change the
 * single chats too, so the group list is reloaded after them.
 */
public class FriendsReceiveService extends IntentService {

    private static final String TAG = "FriendsReceiveService";

    public FriendsReceiveService() {
        super(FriendsReceiveService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            FriendsResp resp = FriendsResp.fromJson(ClickActionTraceService.post(this, "/god/friend/761208", null));
            if (resp != null && "0".equals(resp.error)) {
                DbManager db = x.getDb(MyApp.daoConfig);
                db.delete(Contact.class);
                if (resp.friends != null) db.save(resp.friends);
                db.delete(NewInvite.class);
                if (resp.reqs != null) db.save(resp.reqs);
            }
        } catch (Throwable e) {
            Log.i(TAG, "reload", e);
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_MAIN_NEW_FRINED_ADD"));
        lbm.sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_UPDATE_INVITE"));
        String action = intent.getStringExtra("action");
        if ("F2".equals(action) || "F3".equals(action)) {
            startService(new Intent(this, ChatGrpService.class).putExtra("fromJpush", "Y"));
        }
    }

    /** Reply of /god/friend/761208. */
    static class FriendsResp {
        String error;
        List<Contact> friends;
        List<NewInvite> reqs;

        static FriendsResp fromJson(String json) {
            return new Gson().fromJson(json, FriendsResp.class);
        }
    }
}
