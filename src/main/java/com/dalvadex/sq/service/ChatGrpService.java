package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.SyLrResp;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.HashSet;
import java.util.Set;

/**
 * Reloads the user's whole group list (rooms and single chats) from the server into GpDao, then
 * broadcasts ACTION_D_UPDATE_CHAT_GP_LIST, also when the reload could not be done.
 */
public class ChatGrpService extends IntentService {

    private static final String TAG = "ChatGrpService";

    public ChatGrpService() {
        super(ChatGrpService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SyLrResp resp = SyLrResp.fromJson(ClickActionTraceService.post(this, "/god/group/552995", null));
            if (resp != null && "0".equals(resp.getError()) && resp.getGroups() != null) {
                DbManager db = x.getDb(MyApp.daoConfig);
                Set<String> gnos = new HashSet<>();
                for (SyLR lr : resp.getGroups()) {
                    // Type "99" groups are not listed, as in GroupReceiveService.
                    if ("99".equals(lr.getTp())) continue;
                    gnos.add(lr.getGno());
                    FollowUtils.updateLocalGp(this, lr, false);
                }
                // Listed rooms ("70") and single chats ("80") the server no longer has were left.
                for (SyLR lr : GpDao.findChatGpList(db)) {
                    if (("70".equals(lr.getGpTp()) || "80".equals(lr.getGpTp())) && !gnos.contains(lr.getGno())) {
                        GpDao.updateInactiveGroup(db, lr.getGno());
                    }
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "reload", e);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_GP_LIST"));
    }
}
