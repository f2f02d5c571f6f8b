/*
 * Turns a push payload into work inside the app. doAction parses the JSON, reads its "ct" code and
 * either starts a background service or sends a local broadcast, passing on the "msg" body.
 * processCustomMessage plays a sound from the app's assets for one code, and clearAllNoti clears
 * notifications through the push channel that suits the device maker. All methods are static and
 * keep no state between calls.
 */
package com.dalvadex.sq.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.service.AdminDesaFansSendMsgService;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.FansDisaSendMsgService;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.service.GroupMsgReceiveService;
import com.dalvadex.sq.service.RecommnentCommentMsgService;
import com.dalvadex.sq.service.recommdFriendsService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionPushUtil {

    public static final String TAG = "ActionPushUtil";

    public static void doAction(Context context, String action) {

        if (action == null)
            return;

        // The payload is parsed into a generic map, and its "msg" value may arrive either as a
        // JSON string or as a nested object.
        Map<String, Object> map = DataGson.getInstance().fromJson(action, Map.class);
        Map<String, Object> msg;
        String msgStr;
        // Both branches leave msg as a map and msgStr as JSON text, so later codes can read fields
        // or forward the raw body; for "msg":{"gno":"g1"} the map is kept and re-serialised to
        // {"gno":"g1"}.
        if (map.get("msg") instanceof String) {
            msgStr = (String) map.get("msg");
            msg = DataGson.getInstance().fromJson(msgStr, Map.class);
        } else {
            msg = (Map<String, Object>) map.get("msg");
            msgStr = DataGson.getInstance().toJson(msg);
        }


        // A missing or null "msg" stops here for every code, including codes that never read it.
        if (msg == null)
            return;

        // Codes are matched exactly, so an unknown or absent ct falls through every branch and
        // nothing happens.
        String ct = (String) map.get("ct");
        if ("M1".equals(ct) || "M2".equals(ct)) {//有新的群消息
            String gno = (String) msg.get("gno");
            String msgtp = (String) msg.get("msgTp");
            // A group already stored locally gets its messages loaded directly; otherwise
            // ChatGrpService starts with no extras.
            if (GpDao.getSyGp(ViewHolderUtils.getDb(), gno) != null) {
                Intent intent = new Intent(context, GroupMsgReceiveService.class);
                intent.putExtra("justLoading", true);
                intent.putExtra("gno", gno);
                intent.putExtra("fromPush", "Y");
                if (msgtp != null)
                    intent.putExtra("msgTp", msgtp);
                context.startService(intent);
            } else {
                Intent intent = new Intent(context, ChatGrpService.class);
                context.startService(intent);
            }

        } else if ("G1".equals(ct) || "G2".equals(ct) || "G3".equals(ct)) {
            Intent intent = new Intent(context, ChatGrpService.class);
            intent.putExtra("fromJpush", "Y");
            context.startService(intent);
        } else if ("F1".equals(ct) || "F2".equals(ct) || "F3".equals(ct)) {

            // One service receives all three codes, and the code itself travels as the "action"
            // extra.
            Intent intent = new Intent(context, FriendsReceiveService.class);
            intent.putExtra("action", ct);
            context.startService(intent);
        } else if ("F4".equals(ct)) {
            // F4 starts the service with no extras, because that service reads the token and
            // fetches the list itself.
            Intent intent = new Intent(context, recommdFriendsService.class);
            context.startService(intent);
        } else if ("BC1".equals(ct)) {
        } else if ("G4".equals(ct)) {
            // G4, G5 and M4 pass msgStr, the JSON text, rather than the parsed map.
            Intent intent_g = new Intent(context, FansDisaSendMsgService.class);
            intent_g.putExtra("msg", msgStr);
            context.startService(intent_g);

        } else if ("G5".equals(ct)) {
            Intent intent_g = new Intent(context, AdminDesaFansSendMsgService.class);
            intent_g.putExtra("msg", msgStr);
            context.startService(intent_g);
        } else if ("M4".equals(ct)) {//有新的评论消息
            Intent intent = new Intent(context, RecommnentCommentMsgService.class);
            intent.putExtra("msg", msgStr);
            context.startService(intent);
        } else if ("M5".equals(ct)) {//推荐删除评论
            Intent intent_g = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_DEL_COMMENT_MSG");
            intent_g.putExtra("cid", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent_g);
        } else if ("N1".equals(ct)) {
            String cnt = (String) msg.get("cnt");
            String head = (String) msg.get("head");
            // N1 needs both cnt and head; if either is missing, no broadcast is sent.
            if (cnt == null || head == null)
                return;

            // Two broadcasts follow: the notice itself and a RecommentNew extra set to "N".
            Intent intent_g = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");
            intent_g.putExtra("cnt", cnt);
            intent_g.putExtra("head", head);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent_g);
            Intent intent__ = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
            intent__.putExtra("RecommentNew", "N");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent__);

        } else if ("M6".equals(ct)) {//有新的自定义消息
            String gno = (String) msg.get("gno");
            // M6 starts group loading like M1 does, but without fromPush or msgTp, and then plays
            // the sound named in the message.
            Intent intent = new Intent(context, GroupMsgReceiveService.class);
            intent.putExtra("justLoading", true);
            intent.putExtra("gno", gno);
            context.startService(intent);

            processCustomMessage(context, msgStr);

        } else if ("C1".equals(ct)) {
            // The content value is forwarded as it is, so a missing key is sent as a null extra.
            String coinStr = (String) msg.get("content");
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_COIN_CHANGE");
            intent.putExtra("content", coinStr);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if ("M7".equals(ct)) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_TAN_MU");
            intent.putExtra("content", msgStr);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if ("GAME1".equals(ct)) {

        } else if ("M8".equals(ct)) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_CHAT_LT_CNT");
            intent.putExtra("content", msgStr);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Reads "snd" from the message and plays that asset once at 30% volume. A missing key throws
     * JSONException, which leaves sndFile empty, so nothing plays.
     */
    private static void processCustomMessage(Context context, String str) {
        String sndFile = "";
        try {
            JSONObject json = new JSONObject(str);
            sndFile = json.getString("snd");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sndFile == null || sndFile.length() == 0) {
        } else {
            try {
                // openFd throws on a missing asset, and the outer catch only prints that error.
                final AssetFileDescriptor afd = context.getAssets().openFd(sndFile);
                if (afd == null) return;

                final MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mp.setVolume(.3f, .3f);
                    mp.setLooping(false);
                    // The player releases itself when playback ends or fails, so no reference
                    // needs to be kept after start.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer p) {
                            p.release();
                        }
                    });
                    mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer p, int what, int extra) {
                            p.release();
                            return true;
                        }
                    });
                    mp.prepare();
                    mp.start();
                } catch (Exception e) {
                    // If setup fails, the player is released here and the error is rethrown to the
                    // outer catch; the finally closes the descriptor on both paths.
                    mp.release();
                    throw e;
                } finally {
                    afd.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Xiaomi devices clear through MiPush. Huawei devices that pass canHuaWeiPush get their badge
     * set to 0 and every app notification cancelled. All other devices, including Huawei ones that
     * fail that check, use JPush.
     */
    public static void clearAllNoti(Context context) {
        if (StringUtils.isXiaoMi()) {
            MiPushClient.clearNotification(context);
        } else if (StringUtils.isHuawei()) {
            if (StringUtils.canHuaWeiPush()) {
                BadgeUtil.setHuaweiBadge(0, context);
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            } else
                JPushInterface.clearAllNotifications(context);
        } else
            JPushInterface.clearAllNotifications(context);
    }
}
