package com.dalvadex.sq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.service.GroupMsgBootService;

import org.xutils.x;

/**
 * Keeps the message polling of GroupMsgBootService going: on boot, unlock, a ringer change or
 * com.dalvadex.sq.APP_WAKEUP it starts that service again while a user is signed in.
 */
public class GroupMsgLocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LoginDao.isLogin(x.getDb(MyApp.daoConfig))) {
            context.startService(new Intent(context, GroupMsgBootService.class));
        }
    }
}
