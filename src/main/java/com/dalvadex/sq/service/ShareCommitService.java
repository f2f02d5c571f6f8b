package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.msg.GMsg;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.List;

/**
 * Sends again the share posts still waiting as temporary messages (posts have no tp): the one
 * with "tmpid", else all of group "gno". Each goes to TwCommitService as a plain group share.
 */
public class ShareCommitService extends IntentService {

    public ShareCommitService() {
        super(ShareCommitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DbManager db = x.getDb(MyApp.daoConfig);
        String tmpid = intent.getStringExtra("tmpid");
        List<GMsg> msgs = tmpid != null ? MsgDao.getUnCommitMsgsWithTempId(db, null, tmpid)
                : MsgDao.getUnCommitMsgs(db, intent.getStringExtra("gno"), null);
        for (GMsg msg : msgs) {
            Intent commit = new Intent(this, TwCommitService.class);
            commit.putExtra("uploadGMsg", msg);
            commit.putExtra("fromWhere", "gp");
            startService(commit);
        }
    }
}
