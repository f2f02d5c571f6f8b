package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.StringUtils;

/**
 * A push notification for a group not stored yet was tapped: loads group "gno" from the server,
 * stores it and opens its chat the way MessagePushReceiver does for stored groups.
 */
public class NotiPushToChatActService extends IntentService {

    private static final String TAG = "NotiPushToChatAct";

    public NotiPushToChatActService() {
        super(NotiPushToChatActService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SyLR room = SyLR.fromJson(ClickActionTraceService.post(this, "/god/group/gGpb", intent.getExtras()));
            if (room == null || StringUtils.isEmpty(room.getGno())) return;
            FollowUtils.updateLocalGp(this, room, true);
            Intent chat = new Intent(this, "25".equals(room.getTp()) ? ChatAct.class : GroupChatAct.class);
            chat.putExtra("gno", room.getGno());
            chat.putExtra("fromNoti", "Y");
            chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(chat);
        } catch (Throwable e) {
            Log.i(TAG, "load group", e);
        }
    }
}
