package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.SyLrResp;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.utils.StringUtils;

import java.util.Collections;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles group-list work on the IntentService worker thread, one intent at a time. An intent
 * carrying "gno" refreshes that room from local messages; otherwise a push ("msg" plus "action")
 * adds or removes a group; anything else reloads the whole panel.
 */
public class GroupReceiveService extends IntentService {

    private static final String TAG = "DATA";
    /**
     * Highest group lt seen by loadGroup, sent back as "lts" on the next request. It lives only as
     * long as this service instance, so a new instance starts again from 0.
     */
    private long lts = 0L;
    private String myOpenId;
    private Context mContext = this;

    public GroupReceiveService() {
        super(GroupReceiveService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "GroupReceiveService#onHandleIntent");
        // Read on every intent so a change of login is picked up.
        myOpenId = LoginDao.getOpenId(x.getDb(MyApp.daoConfig));
        String pushStr = intent.getStringExtra("msg");
        String action = intent.getStringExtra("action");
        String g5 = intent.getStringExtra("load");
        String gno = intent.getStringExtra("gno");
        String read = intent.getStringExtra("read");
        // A gno takes precedence: when present, any push payload in the same intent is ignored.
        if (!StringUtils.isEmpty(gno)) {
            SyLR room2 = GpDao.getSyGp(x.getDb(MyApp.daoConfig), gno);
            if (room2 != null) {
                //进行群更新
                GMsg msg = null;
                // Rooms of type "25" take their preview from the latest shown message, not simply
                // the latest message.
                if ("25".equals(room2.getTp())) {
                    msg = MsgDao.getLastGMsgWithShow(x.getDb(MyApp.daoConfig), room2.getGno());
                } else {
                    msg = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig), room2.getGno());
                }
                if (msg != null) {
                    if (msg.getTp().equals("80")) {//@消息
                        // When getTextMsgAtSomebody returns true, the room keeps its current time
                        // and preview.
                        if (!LoadChatDataUtils.getTextMsgAtSomebody(msg)) {
                            // A message time of 0 keeps the room's existing lt.
                            room2.setLt(msg.getLts() == 0L ? room2.getLt() : msg.getLts());
                            String ltMsg = FollowUtils.didConvertTip(this, msg);
                            // A null or empty tip keeps the previous preview text.
                            if (ltMsg != null && ltMsg.length() > 0) {
                                room2.setLtMsg(ltMsg);
                            }
                        }
                    } else {
                        room2.setLt(msg.getLts() == 0L ? room2.getLt() : msg.getLts());
                        String ltMsg = FollowUtils.didConvertTip(this, msg);
                        if (ltMsg != null && ltMsg.length() > 0) {
                            room2.setLtMsg(ltMsg);
                        }
                    }
                    // Only a zero count is raised, and only to 1, when the message is newer than
                    // the room's lt and came from someone other than the current user; an existing
                    // count is left alone.
                    if (room2.getUnRead() == 0) {
                        room2.setUnRead(room2.getLt() < msg.getLts() && myOpenId != null && !StringUtils.isEmpty(msg.getOid()) && !myOpenId.equals(msg.getOid()) ? 1 : 0);
                    }
                    // A "read" extra of any value clears the count, overriding the step above.
                    if (read != null) {
                        room2.setUnRead(0);
                    }
                    room2.setMsgOpenId(msg.getOid());
                    GpDao.updateActiveGroup(x.getDb(MyApp.daoConfig), room2);
                    if (room2.getUnRead() > 0) {
                        Intent chatNewData = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
                        chatNewData.putExtra("gno", room2.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(chatNewData);

                        Intent chatNewDataGp = new Intent("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                        chatNewDataGp.putExtra("gno", room2.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(chatNewDataGp);
                    }
                    // With "read" set the count is 0, so the block above is skipped and only this
                    // update goes out.
                    if (read != null) {
                        Intent chatNewData = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE");
                        chatNewData.putExtra("gno", room2.getGno());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(chatNewData);
                    }
                }
            } else {
                // A gno not found locally falls back to a full panel reload.
                loadGroup(g5);
            }
        } else if (!StringUtils.isEmpty(pushStr) && !StringUtils.isEmpty(action)) {
            PushContent content = PushContent.fromJson(pushStr);
            if (content != null && !StringUtils.isEmpty(content.getContent())) {
                SyLR room = SyLR.fromJson(content.getContent());
                // "G1" adds a group by fetching it from the server; every other action removes it
                // locally.
                if ("G1".equals(action)) {
                    room.setSt("Y");
                    loadGroupWithGno(room.getGno());
                } else {
                    GpDao.deleteGroup(x.getDb(MyApp.daoConfig), room.getGno());
                    //删除群向主页发送数据
                    Intent groupUpdate = new Intent("com.dalvadex.sq.action.ACTION_GROUP_DELETE");
                    groupUpdate.putExtra("gno", room.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(groupUpdate);
                    if ("G2".equals(action)) {
                        // Sent system-wide with the gno appended to the action, so only receivers
                        // registered for this group's action get it.
                        sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_GROUP_DISMISS" + room.getGno()));
                    }
                }
            }
        } else {
            loadGroup(g5);
        }
    }

    /**
     * 加载群面板
     */
    private void loadGroup(String groupbottom) {
        // Fetches groups newer than lts and stores each one locally. A groupbottom of "Y" adds a
        // second finish broadcast.
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/group/552995");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Responses may come from cache for up to 30 s; connecting may take up to 60 s.
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // Returning here skips the finally block, so no finish broadcast is sent without a token.
        if (StringUtils.isEmpty(token)) return;
        params.addBodyParameter("access_token", token);
        params.addBodyParameter("lts", String.valueOf(lts));
        try {
            String str = x.http().postSync(params, String.class);
            SyLrResp lrResp = SyLrResp.fromJson(str);
            if (lrResp != null && "0".equals(lrResp.getError()) && lrResp.getGroups() != null && lrResp.getGroups().size() > 0) {
                // Collections.sort needs SyLR to be Comparable; lists of one or two stay in server
                // order.
                if (lrResp.getGroups().size() > 2) {
                    Collections.sort(lrResp.getGroups());
                }
                for (SyLR lr : lrResp.getGroups()) {
                    // Type "99" groups are neither stored nor counted toward lts.
                    if ("99".equals(lr.getTp())) {
                        continue;
                    }
                    FollowUtils.updateLocalGp(mContext, lr, false);
                    // Keeps the largest lt, so the list order does not matter here.
                    lts = lts > lr.getLt() ? lts : lr.getLt();
                }
            }
        } catch (Throwable e) {
            //此次错误只做日志记录,不影响正常程序的运行
            Log.i(TAG, "GroupReceiveService#postSync@Throwable", e);
        } finally {
            // Sent after any attempted request, even when it failed or returned no groups, so
            // listeners can stop waiting.
            Intent chatNewData = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(chatNewData);
            if (groupbottom != null && groupbottom.equals("Y")) {
                chatNewData = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH_TOP");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(chatNewData);
            }
        }
    }

    /**
     * 按群加载数据
     *
     * @param gno 群号
     */
    private void loadGroupWithGno(String gno) {
        // Fetches one group and replaces its local row, keeping the unread count it had.
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/group/gGpb");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // As in loadGroup, no token means no finish broadcast.
        if (StringUtils.isEmpty(token)) return;
        params.addBodyParameter("access_token", token);
        params.addBodyParameter("gno", gno);
        try {
            String str = x.http().postSync(params, String.class);
            SyLR room = SyLR.fromJson(str);
            if (room != null) {
                //更新数据
                GMsg msg = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig), room.getGno());
                if (msg != null) {
                    // A hidden latest message, or no message at all, gives the fixed placeholder
                    // preview and stamps lt with the current time in milliseconds.
                    if ("N".equals(msg.getIsShow())) {
                        room.setLtMsg("不是好友不能看此内容");
                        room.setLt(new Date().getTime());
                    } else {
                        if (msg.getTp().equals("80")) {//@消息
                            // Same rule as in onHandleIntent: when this returns true, preview and
                            // time are not taken from this message.
                            if (!LoadChatDataUtils.getTextMsgAtSomebody(msg)) {
                                String ltMsg = FollowUtils.didConvertTip(mContext, msg);
                                if (ltMsg != null && ltMsg.length() > 0) {
                                    room.setLtMsg(ltMsg);
                                }
                                room.setLt(msg.getLts());
                            }
                        } else {
                            String ltMsg = FollowUtils.didConvertTip(mContext, msg);
                            if (ltMsg != null && ltMsg.length() > 0) {
                                room.setLtMsg(ltMsg);
                            }
                            room.setLt(msg.getLts());
                        }
                    }
                } else {
                    room.setLtMsg("不是好友不能看此内容");
                    room.setLt(new Date().getTime());
                }
                // Types "10" and "20" map to gpTp "80"; all others map to "70".
                if ("10".equals(room.getTp()) || "20".equals(room.getTp())) {
                    room.setGpTp("80");
                } else {
                    room.setGpTp("70");
                }
                // Read before the delete below; swapping the order would lose the count.
                SyLR room2 = GpDao.getSyGp(ViewHolderUtils.getDb(), room.getGno());
                if (room2 != null) {
                    room.setUnRead(room2.getUnRead());
                }
                GpDao.deleteGroup(ViewHolderUtils.getDb(), room.getGno());
                // Delete then save leaves a single row for this gno.
                GpDao.saveSyGp(x.getDb(MyApp.daoConfig), room);
            }
        } catch (Throwable e) {
            //此次错误只做日志记录,不影响正常程序的运行
            Log.i(TAG, "GroupReceiveService#postSync@Throwable", e);
        } finally {
            Intent chatNewData = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(chatNewData);
        }
    }
}
