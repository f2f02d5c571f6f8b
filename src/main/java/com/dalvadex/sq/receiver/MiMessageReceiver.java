/*
 * Receives Mi Push SDK callbacks. A pass-through message has its extra map turned back into JSON
 * and handed to ActionPushUtil.doAction. A clicked notification has its "msg" extra parsed as JSON
 * to open a group chat, a friend-info screen, a video player, or the main activity when none of
 * those ids is usable. The arrival, command-result and register callbacks only copy content,
 * target, registration id, alias, topic and accept-time values into instance fields.
 */
package com.dalvadex.sq.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.service.NotiPushToChatActService;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.utils.ActionPushUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiMessageReceiver extends PushMessageReceiver {

    /**
     * These fields hold the last values seen, and each callback overwrites only the ones it sets.
     */
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    private long mResultCode = -1L;
    private String mReason;
    private String mCommand;

    // 接收服务器推送的透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty target among topic, alias and user account is stored; a message
        // with both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // A null extra skips the action; otherwise any exception from ActionPushUtil is logged and
        // swallowed.
        Map<String, String> map = message.getExtra();
        if (map != null) {
            try {
                ActionPushUtil.doAction(context, DataGson.getInstance().toJson(map));
            } catch (Exception e) {
                Log.d("tag", e.toString());
            }
        }
    }

    // 点击通知消息
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        Map<String, String> map = message.getExtra();
        // Everything depends on the extra "msg", a JSON string parsed into a Map; without it the
        // main activity opens.
        if (map != null && map.get("msg") != null) {
            Map<String, String> msg = DataGson.getInstance().fromJson(map.get("msg"), Map.class);
            // Each value is null when its key is absent from msg.
            String gno = msg.get("gno");
            String msgTp = msg.get("msgTp");
            String foid = msg.get("foid");
            String rid = msg.get("rid");
            String twid = msg.get("mid");
            String mgno = msg.get("mGno");
            // A chat opens only when gno is non-empty, is not the text "null" and comes with a
            // non-empty msgTp; for example, gno "12" without msgTp falls through to the foid
            // check. Here foid is tested before the video id.
            if (!StringUtils.isEmpty(gno) && !StringUtils.isEmpty(msgTp) && !"null".equals(gno)) {
                try {
                    // A database exception is printed and swallowed, so the click then opens
                    // nothing.
                    if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
                        SyLR syGpDao = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                        // Type "25" opens ChatAct and any other type or a null record opens
                        // GroupChatAct, both with CLEAR_TOP; a gno unknown to the database goes to
                        // NotiPushToChatActService.
                        if (syGpDao != null && "25".equals(syGpDao.getTp())) {//为陪聊类的群组
                            Intent intentMessage = new Intent(context, ChatAct.class);
                            intentMessage.putExtra("gno", gno);
                            intentMessage.putExtra("fromNoti", "Y");
                            intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentMessage);
                        } else {
                            Intent intentMessage = new Intent(context, GroupChatAct.class);
                            intentMessage.putExtra("gno", gno);
                            intentMessage.putExtra("fromNoti", "Y");
                            intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentMessage);
                        }
                    } else {
                        Intent intentSer = new Intent(context, NotiPushToChatActService.class);
                        intentSer.putExtra("gno", gno);
                        context.startService(intentSer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!StringUtils.isEmpty(foid)) {//是添加好友
                Intent intent = new Intent(context, FriendInfoAct.class);
                intent.putExtra("oid", foid);
                intent.putExtra("request", "Y");
                intent.putExtra("reqId", rid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (!StringUtils.isEmpty(twid)) {//视频
                Intent intentTwDet = new Intent(context, IjkplayerAct.class);
                intentTwDet.putExtra("twId", twid);
                intentTwDet.putExtra("looping", "Y");//是否 需要诶停地进行播放
                intentTwDet.putExtra("fromNoti", "Y");
                intentTwDet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentTwDet);

                Intent itrace = new Intent(context, UsrActionTraceService.class);
                itrace.putExtra("tp1", "CLICK_NOTIFICATION");
                itrace.putExtra("relTp", "MID");
                if (twid != null) {
                    itrace.putExtra("relId", twid);
                }
                if (mgno != null) {
                    // The trace gets a gno only when mGno was present in msg.
                    itrace.putExtra("gno", mgno + "");
                }

                context.startService(itrace);
            } else {
                // No usable gno, foid or video id, so the main activity opens as a fallback.
                Intent intent = new Intent(context, MainAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, MainAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrival only records the message; nothing is opened until the click callback.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null for the missing arguments. Every command
        // updates its fields only on result code 0, so a failed register leaves mRegId as it was.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // For accept-time, the first and second arguments become the start and end times.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;

            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only register is handled here, storing the first argument as mRegId on result code 0.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
