/*
 * Handles JPush broadcasts for a logged-in user. onReceive checks login, then hands the intent to
 * dealJpush, and any exception that escapes dispatching is logged there. For MESSAGE_RECEIVED, the
 * content type code picks either a background service to start or an in-process broadcast to send,
 * passing on the message text or fields read from the EXTRA JSON; the M6 case also plays a sound
 * asset named in that JSON through processCustomMessage. For NOTIFICATION_OPENED, the EXTRA JSON
 * decides whether to open a group chat, a video player or a friend-info screen, and isAppRunning
 * decides the activity flags for the chat case. NOTIFICATION_RECEIVED, BC1, GAME1 and any
 * unmatched content type do nothing.
 */
package com.dalvadex.sq.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.service.AdminDesaFansSendMsgService;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.FansDisaSendMsgService;
import com.dalvadex.sq.service.FriendsReceiveService;
import com.dalvadex.sq.service.GroupMsgReceiveService;
import com.dalvadex.sq.service.NotiPushToChatActService;
import com.dalvadex.sq.service.RecommnentCommentMsgService;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.service.recommdFriendsService;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * Keeps no state of its own; each broadcast is handled from the intent, the bundle extras and the
 * database returned by x.getDb.
 */
public class MessagePushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // With no logged-in user the push is dropped before any parsing, so nothing is started
        // after logout.
        if (!LoginDao.isLogin(x.getDb(MyApp.daoConfig))) {
            return;
        }
        if (intent.getExtras() != null) intent.getExtras().getString("cn.jpush.android.EXTRA");
        // Runtime exceptions from dispatching are written to the log under tag "tag" and
        // swallowed, so one malformed push does not crash the receiver.
        try {
            dealJpush(context, intent);
        } catch (Exception e) {
            Log.d("tag", e.toString());
        }
    }

    private void dealJpush(Context context, Intent intent) {
        // The same database handle is used for the second login check and later for the GpDao
        // lookups in the notification-opened branch.
        DbManager db = x.getDb(MyApp.daoConfig);
        if (!LoginDao.isLogin(db)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A custom message carries its text in MESSAGE and its kind in CONTENT_TYPE; each
            // branch below matches one or more CONTENT_TYPE codes.
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                String contentType = bundle.getString("cn.jpush.android.CONTENT_TYPE");
                // For M1 and M2 the message text itself is sent as the gno, together with
                // justLoading=true and fromPush="Y". EXTRA is parsed into a plain Map only to copy
                // an optional msgTp entry, and when the parse gives null or has no msgTp key, the
                // service starts without that extra.
                if ("M1".equals(contentType) || "M2".equals(contentType)) {//新消息
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    Map map = DataGson.getInstance().fromJson(extra, Map.class);
                    Intent grIntent = new Intent(context, GroupMsgReceiveService.class);
                    grIntent.putExtra("justLoading", true);
                    grIntent.putExtra("gno", message);
                    grIntent.putExtra("fromPush", "Y");
                    if (map != null && map.containsKey("msgTp")) {
                        grIntent.putExtra("msgTp", (String) map.get("msgTp"));
                    }
                    context.startService(grIntent);
                } else if ("G1".equals(contentType) || "G2".equals(contentType) || "G3".equals(contentType)) {//群 新消息
                    // For G1 to G3 nothing from the push is forwarded except the fromJpush flag.
                    Intent intentGrp = new Intent(context, ChatGrpService.class);
                    intentGrp.putExtra("fromJpush", "Y");
                    context.startService(intentGrp);
                } else if ("F1".equals(contentType) || "F2".equals(contentType) || "F3".equals(contentType)) {//加好友新消息
                    // For F1 to F3 both the raw message and the content type go to the service, as
                    // "msg" and "action", so FriendsReceiveService can tell which of the three
                    // codes arrived.
                    Intent intentFri = new Intent(context, FriendsReceiveService.class);
                    intentFri.putExtra("msg", message);
                    intentFri.putExtra("action", contentType);
                    context.startService(intentFri);
                } else if ("F4".equals(contentType)) {//好友推荐
                    // F4 starts the service with no extras at all.
                    context.startService(new Intent(context, recommdFriendsService.class));
                } else if ("BC1".equals(contentType)) {
                    //不处理
                } else if ("G4".equals(contentType)) {
                    // G4, G5 and M4 all forward only the message text under "msg", each to a
                    // different service.
                    Intent iFans = new Intent(context, FansDisaSendMsgService.class);
                    iFans.putExtra("msg", message);
                    context.startService(iFans);
                }  else if ("G5".equals(contentType)) {
                    Intent iFans = new Intent(context, AdminDesaFansSendMsgService.class);
                    iFans.putExtra("msg", message);
                    context.startService(iFans);
                } else if ("M4".equals(contentType)) {//聊推过来的 新消息
                    Intent iFans = new Intent(context, RecommnentCommentMsgService.class);
                    iFans.putExtra("msg", message);
                    context.startService(iFans);
                } else if ("M5".equals(contentType)) {//删除评论内容
                    // M5 starts no service; it sends an in-process broadcast whose "cid" is the
                    // message text, so only receivers registered with LocalBroadcastManager see
                    // it.
                    Intent iComment = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_DEL_COMMENT_MSG");
                    iComment.putExtra("cid", message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(iComment);
                } else if ("N1".equals(contentType)) {//聊推的 通知推过来的 内容
                    // N1 reads cnt and then head from EXTRA. When head is missing, cnt keeps its
                    // value and head stays empty; when the JSON is invalid or cnt is missing, both
                    // stay empty. Both broadcasts are still sent in every case.
                    String information = bundle.getString("cn.jpush.android.EXTRA");
                    String cnt = "";
                    String head = "";
                    try {
                        JSONObject jsonObject = new JSONObject(information);
                        cnt = jsonObject.getString("cnt");
                        head = jsonObject.getString("head");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent iRecommentNoti = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NOTI");
                    iRecommentNoti.putExtra("cnt", cnt);
                    iRecommentNoti.putExtra("head", head);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNoti);
                    //更新聊推的new
                    Intent iRecommentNew = new Intent("com.dalvadex.sq.action.ACTION_RECOMMENT_NEW");
                    // On every N1 push, RecommentNew is sent with value "N" after the notification
                    // broadcast.
                    iRecommentNew.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNew);
                } else if ("M6".equals(contentType)) {//聊推的 新消息
                    // Unlike M1/M2, M6 takes gno from the EXTRA JSON rather than from the message
                    // text; on a parse failure gno stays empty and the service is still started
                    // with it.
                    String information = bundle.getString("cn.jpush.android.EXTRA");
                    String gno = "";
                    try {
                        JSONObject jsonObject = new JSONObject(information);
                        gno = jsonObject.getString("gno");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent iFans = new Intent(context, GroupMsgReceiveService.class);
                    iFans.putExtra("justLoading", true);
                    iFans.putExtra("gno", gno);
                    context.startService(iFans);
                    // The sound is attempted after the service start is requested;
                    // processCustomMessage catches its own exceptions, so a missing or bad sound
                    // does not abort this branch.
                    processCustomMessage(context, bundle);
                } else if ("C1".equals(contentType)) {//余额变更
                    // C1 and M7 both forward the message text as "content" in an in-process
                    // broadcast.
                    Intent iComment = new Intent("com.dalvadex.sq.action.ACTION_COIN_CHANGE");
                    iComment.putExtra("content", message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(iComment);
                } else if ("M7".equals(contentType)) {//谈幕
                    Intent itan = new Intent("com.dalvadex.sq.action.ACTION_TAN_MU");
                    itan.putExtra("content", message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(itan);
                } else if ("GAME1".equals(contentType)) {
                    //不处理
                } else if ("M8".equals(contentType)) {//聊推 陪聊人数
                    // M8 forwards the whole raw EXTRA JSON string as "content", not the message
                    // text.
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    Intent iComment = new Intent("com.dalvadex.sq.action.ACTION_CHAT_LT_CNT");
                    iComment.putExtra("content", extra);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(iComment);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                //收到通知时不处理
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //点击的时候额外 处理 指定页面
                String information = bundle.getString("cn.jpush.android.EXTRA");
                // The same EXTRA JSON is parsed three times, so a missing key only blanks the
                // fields of its own block; for example, a payload with just foid and rid leaves
                // gno and mid empty and still reaches the friend branch.
                String gno = "";
                try {
                    JSONObject jsonObject = new JSONObject(information);
                    gno = jsonObject.getString("gno");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String mid = "";
                String mGno = "";
                try {
                    JSONObject jsonObject = new JSONObject(information);
                    mid = jsonObject.getString("mid");
                    mGno = jsonObject.getString("mGno");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // mGno is set to null, not left empty, when either mid or mGno is missing. If
                    // only mGno is missing, mid keeps its value because it is read first.
                    mGno = null;
                }
                String rId = "";
                String foId = "";
                try {
                    JSONObject jsonObject = new JSONObject(information);
                    foId = jsonObject.getString("foid");
                    rId = jsonObject.getString("rid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Precedence is gno, then mid, then foid; a payload carrying both gno and mid
                // opens the chat and never the video.
                if (gno != null && gno.length() > 0) {//进入群聊
                    // Both arms do the same group lookup and choose the same activity; they differ
                    // only in that the running-app arm adds FLAG_ACTIVITY_CLEAR_TOP.
                    if (isAppRunning(context, context.getPackageName())) {//应用在运行
                        boolean isExistGrp = GpDao.isExistGp(db, gno);
                        if (isExistGrp) {
                            SyLR syGp = GpDao.getSyGp(db, gno);

                            // A stored group type of "25" opens ChatAct; any other type, or a null
                            // record, opens GroupChatAct.
                            if (syGp != null && "25".equals(syGp.getTp())) {//为陪聊类的群组
                                Intent intentMessage = new Intent(context, ChatAct.class);
                                intentMessage.putExtra("gno", gno);
                                intentMessage.putExtra("fromNoti", "Y");
                                // FLAG_ACTIVITY_NEW_TASK is required because the context is a
                                // receiver's, not an activity's. CLEAR_TOP brings an existing
                                // instance forward by finishing the activities above it in its
                                // task.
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
                            // When the group is not in the local database, no activity is started
                            // here; the gno is handed to NotiPushToChatActService instead.
                            Intent intentSer = new Intent(context, NotiPushToChatActService.class);
                            intentSer.putExtra("gno", gno);
                            context.startService(intentSer);
                        }
                    } else {
                        boolean isExistGrp = GpDao.isExistGp(db, gno);
                        if (isExistGrp) {
                            SyLR syGp = GpDao.getSyGp(db, gno);
                            if (syGp != null && "25".equals(syGp.getTp())) {//为陪聊类的群组
                                Intent intentMessage = new Intent(context, ChatAct.class);
                                intentMessage.putExtra("gno", gno);
                                intentMessage.putExtra("fromNoti", "Y");
                                intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentMessage);
                            } else {
                                Intent intentMessage = new Intent(context, GroupChatAct.class);
                                intentMessage.putExtra("gno", gno);
                                intentMessage.putExtra("fromNoti", "Y");
                                intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentMessage);
                            }
                        } else {
                            Intent intentSer = new Intent(context, NotiPushToChatActService.class);
                            intentSer.putExtra("gno", gno);
                            context.startService(intentSer);
                        }
                    }
                } else if (mid != null && !(mid.length() <= 0)) {//视频
                    // The video id mid is opened in IjkplayerAct, and the click is then reported
                    // to UsrActionTraceService as tp1=CLICK_NOTIFICATION, relTp=MID, relId=mid.
                    Intent intentTwDet = new Intent(context, IjkplayerAct.class);
                    intentTwDet.putExtra("twId", mid);
                    intentTwDet.putExtra("looping", "Y");//是否 需要诶停地进行播放
                    intentTwDet.putExtra("fromNoti", "Y");
                    intentTwDet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intentTwDet);
                    Intent itrace = new Intent(context, UsrActionTraceService.class);
                    itrace.putExtra("tp1", "CLICK_NOTIFICATION");
                    itrace.putExtra("relTp", "MID");
                    if (mid != null) {
                        itrace.putExtra("relId", mid);
                    }
                    // mGno is null whenever the second parse failed, and in that case the trace
                    // carries no gno.
                    if (mGno != null) {
                        itrace.putExtra("gno", mGno);
                    }

                    context.startService(itrace);
                } else if (!StringUtils.isEmpty(foId)) {//是添加好友
                    // The method's intent parameter is reassigned, which is safe because nothing
                    // after this reads the original broadcast. rId stays empty when rid is
                    // missing, since foid is read first in its block.
                    intent = new Intent(context, FriendInfoAct.class);
                    intent.putExtra("oid", foId);
                    intent.putExtra("request", "Y");
                    intent.putExtra("reqId", rId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 检测包名对应的进程是否在运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        // A process counts only when its name equals packageName exactly, so a process named with
        // a ":" suffix does not match. A null process list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    // 播放推送附带的提示音
    private static void processCustomMessage(Context context, Bundle bundle) {
        try {
            // snd names an asset file. If there is no parsable EXTRA or no snd key, it stays empty
            // and the method returns before creating a player.
            String information = bundle.getString("cn.jpush.android.EXTRA");

            String snd = "";
            try {
                JSONObject jsonObject = new JSONObject(information);
                snd = jsonObject.getString("snd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (snd.length() == 0) return;

            // openFd throws IOException when the asset cannot be opened; the outer catch only
            // prints it.
            AssetFileDescriptor ad = context.getAssets().openFd(snd);
            if (ad == null) return;
            // On success the player plays once at 0.3 volume per channel and releases itself in
            // onCompletion. If setup fails, it is released at once and the exception is rethrown
            // to the outer catch. The descriptor is closed in finally either way, once prepare has
            // run.
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(ad.getFileDescriptor(), ad.getStartOffset(), ad.getLength());
                mp.setVolume(0.3f, 0.3f);
                mp.setLooping(false);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                mp.release();
                throw e;
            } finally {
                ad.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
