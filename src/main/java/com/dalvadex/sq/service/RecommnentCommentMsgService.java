package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new comment came in (push M4): fetches the unread comment count and the newest commenter's
 * head image, and announces them like an N1 push: ACTION_RECOMMENT_NOTI {cnt, head}, then
 * ACTION_RECOMMENT_NEW {RecommentNew="N"}.
 */
public class RecommnentCommentMsgService extends IntentService {

    public RecommnentCommentMsgService() {
        super(RecommnentCommentMsgService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String reply = ClickActionTraceService.post(this, "/god/groupMsg/092631", null);
        if (reply == null) return;
        try {
            JSONObject json = new JSONObject(reply);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
            Intent noti = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");
            noti.putExtra("cnt", json.optString("cnt"));
            noti.putExtra("head", json.optString("head"));
            lbm.sendBroadcast(noti);
            Intent news = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
            news.putExtra("RecommentNew", "N");
            lbm.sendBroadcast(news);
        } catch (JSONException e) {
            Log.i("RecommnentCommentMsg", reply, e);
        }
    }
}
