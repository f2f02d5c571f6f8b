/*
 * Fetches new messages for one group, named by the "gno" extra, when the service receives an
 * intent, and saves them locally. If the group is found in the local database, a hide-update
 * broadcast goes out first. Then one synchronous POST is built from three inputs: a per-group
 * timestamp, the login token, and whether the group already has stored messages. A successful
 * non-empty reply is saved, the group's last-message record is updated, and several local
 * broadcasts tell screens to refresh. Groups not stored locally are handed to ChatGrpService
 * instead. The static mApp is filled on the first intent and read by every fetch method.
 */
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
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.GMsgResp;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupMsgReceiveService extends IntentService {

    private static final String TAG = "msg";

    private static final String GROUP_MSG_API = "/god/groupMsg/263213";


    /**
     * The service itself serves as the Context for string resources and local broadcasts in every
     * fetch method.
     */
    private Context mContext = this;

    public GroupMsgReceiveService() {
        super(GroupMsgReceiveService.class.getName());
    }

    /**
     * Static, so it is shared by all instances; onHandleIntent must set it before getGpData or
     * getSqData read mApp.db.
     */
    protected static MyApp mApp;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (mApp == null) {
            mApp = (MyApp) getApplication();
        }
        // No null check here, so a missing extra reaches getSyGp as null.
        String gno = intent.getStringExtra("gno");
        // Passed on only when it is exactly "Y", and under a different key, "fromJpush".
        String fromPush = intent.getStringExtra("fromPush");
        // 更新最近群信息
        SyLR sgp = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
        if (sgp != null) {
            // 刷新下
            Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
            intent2.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(GroupMsgReceiveService.this).sendBroadcast(intent2);

            // Only the exact type "25" takes getSqData; any other value, including null, takes
            // getGpData.
            if("25".equals(sgp.getTp()))
                getSqData(sgp);
            else
                getGpData(sgp);
        } else {
            // 群不在本地时交给 ChatGrpService 处理
            Intent service = new Intent();
            service.setClass(GroupMsgReceiveService.this, ChatGrpService.class);
            if (fromPush != null && fromPush.equals("Y")) {
                service.putExtra("fromJpush", fromPush);
            }
            startService(service);
        }
    }

    private void getGpData(SyLR sgp) {
        // 获取当前群的最后时间戳
        String ltsnm = "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS" + sgp.getGno();
        // The key is the prefix plus the group number, so each group keeps its own timestamp.
        String lts = AppDao.getTimeStamp(mApp.db, ltsnm);
        // An empty or "0" timestamp becomes null, so no "ults" parameter is sent and the server
        // sees no lower bound; a stored "12345" would be sent as ults=12345.
        if (StringUtils.isEmpty(lts) || (!StringUtils.isEmpty(lts) && lts.equals("0"))) {
            lts = null;
        }
        String uri = mContext.getString(R.string.http_service_url) + GROUP_MSG_API;
        RequestParams requestParams = new RequestParams(uri);
        requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // The cache age is 30,000 ms and the connect timeout is 60,000 ms.
        requestParams.setCacheMaxAge(1000 * 30);
        requestParams.setConnectTimeout(1000 * 60);
        requestParams.addBodyParameter("fromApp", MyApp.fromApp);

        // 判断用户已登录状态
        DbManager db = x.getDb(MyApp.daoConfig);
        String token = LoginDao.getToken(db);
        // Without a stored token nothing is requested and the method returns silently.
        if (!StringUtils.isEmpty(token)) {
            requestParams.addBodyParameter("access_token", token);
            if (lts != null) {
                requestParams.addBodyParameter("ults", lts);
            }
            List<GMsg> msgs = MsgDao.getAllMsg(ViewHolderUtils.getDb(), sgp.getGno());
            // "f" is "N" when at least one message for this group is already stored, and "O" when
            // there are none or the lookup returns null.
            if (msgs != null && msgs.size() > 0) {
                requestParams.addBodyParameter("f", "N");
            } else {
                requestParams.addBodyParameter("f", "O");
            }
            requestParams.addBodyParameter("gno", sgp.getGno());
            requestParams.addBodyParameter("limit", "100");
            try {
                // postSync blocks, which IntentService allows because onHandleIntent runs on its
                // worker thread.
                String retData = x.http().postSync(requestParams, String.class);
                Log.i(TAG, "保存消息=" + retData);
                // Any exception from parsing, saving or broadcasting falls to the Throwable
                // handler below and is only logged.
                GMsgResp resp = GMsgResp.fromJson(retData);
                if ("0".equals(resp.getError())
                        && resp.getMsgs() != null && resp.getMsgs().size() > 0) {

                    // Read before the new batch is saved, so it reflects the stored state from
                    // before this fetch.
                    GMsg lastMsg = MsgDao.getLastestMsgWithSt(x.getDb(MyApp.daoConfig), sgp.getGno());

                    if (resp.getMsgs() != null && resp.getMsgs().size() > 0) {
                        // Stored with the kinds "gp" and "N".
                        LoadChatDataUtils.saveListData(mContext, resp.getMsgs(), sgp.getGno(), "gp", "N");
                    }
                    // Takes the pre-save lastMsg, which may be null when the group had no stored
                    // message.
                    FollowUtils.updateGpLastMsgWithGp(mContext, sgp, lastMsg);

                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    // The action name carries the group number, so only receivers registered for
                    // this group get it.
                    String lts_action = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + sgp.getGno();
                    Intent intent2 = new Intent(lts_action);
                    // The count is sent as a string: a reply with 3 messages gives "3".
                    intent2.putExtra("cnt", "" + resp.getMsgs().size());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                    Intent intent3 = new Intent("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                    intent3.putExtra("gno", sgp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                }
            } catch (Throwable e) {
                // Failures are not retried, and the user sees nothing beyond this log line.
                Log.i(TAG, "GroupMsgReceiveService#postSync@Throwable", e);
            }
        }
    }

    /**
     * Builds the same request as getGpData and handles the reply the same way, with the same
     * timestamp key and endpoint. It is reached only for groups whose type is "25".
     */
    private void getSqData(SyLR sgp) {
        // 获取当前群的最后时间戳
        String ltsnm = "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS" + sgp.getGno();
        String lts = AppDao.getTimeStamp(mApp.db, ltsnm);
        if (StringUtils.isEmpty(lts) || (!StringUtils.isEmpty(lts) && lts.equals("0"))) {
            lts = null;
        }
        String uri = mContext.getString(R.string.http_service_url) + GROUP_MSG_API;
        RequestParams requestParams = new RequestParams(uri);
        requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        requestParams.setCacheMaxAge(1000 * 30);
        requestParams.setConnectTimeout(1000 * 60);
        requestParams.addBodyParameter("fromApp", MyApp.fromApp);

        // 判断用户已登录状态
        DbManager db = x.getDb(MyApp.daoConfig);
        String token = LoginDao.getToken(db);
        if (!StringUtils.isEmpty(token)) {
            requestParams.addBodyParameter("access_token", token);
            if (lts != null) {
                requestParams.addBodyParameter("ults", lts);
            }
            List<GMsg> msgs = MsgDao.getAllMsg(ViewHolderUtils.getDb(), sgp.getGno());
            if (msgs != null && msgs.size() > 0) {
                requestParams.addBodyParameter("f", "N");
            } else {
                requestParams.addBodyParameter("f", "O");
            }
            requestParams.addBodyParameter("gno", sgp.getGno());
            requestParams.addBodyParameter("limit", "100");
            try {
                String retData = x.http().postSync(requestParams, String.class);
                Log.i(TAG, "保存消息=" + retData);
                GMsgResp resp = GMsgResp.fromJson(retData);
                if ("0".equals(resp.getError())
                        && resp.getMsgs() != null && resp.getMsgs().size() > 0) {

                    GMsg lastMsg = MsgDao.getLastestMsgWithSt(x.getDb(MyApp.daoConfig), sgp.getGno());

                    if (resp.getMsgs() != null && resp.getMsgs().size() > 0) {
                        LoadChatDataUtils.saveListData(mContext, resp.getMsgs(), sgp.getGno(), "gp", "N");
                    }
                    FollowUtils.updateGpLastMsgWithGp(mContext, sgp, lastMsg);

                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    String lts_action = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + sgp.getGno();
                    Intent intent2 = new Intent(lts_action);
                    intent2.putExtra("cnt", "" + resp.getMsgs().size());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                    Intent intent3 = new Intent("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                    intent3.putExtra("gno", sgp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                }
            } catch (Throwable e) {
                Log.i(TAG, "GroupMsgReceiveService#postSync@Throwable", e);
            }
        }
    }

    /**
     * Differs from getGpData in these ways: its own timestamp key and endpoint, "f" fixed at "N",
     * a limit of 60, messages stored under kind "di", updateLocalGp in place of the last-message
     * update, and an extra per-group broadcast.
     */
    private void getDiData(SyLR sgp) {
        // 获取当前群的最后时间戳
        String ltsnm = "com.dalvadex.sq.action.ACTION_DI_REFRSH_NEW_DATA_LTS" + sgp.getGno();
        String lts = AppDao.getTimeStamp(mApp.db, ltsnm);
        // An empty timestamp becomes "", so ults is always sent, and a stored "0" is sent as "0"
        // rather than dropped.
        if (StringUtils.isEmpty(lts)) {
            lts = "";
        }
        String uri = mContext.getString(R.string.http_service_url) + "/god/groupMsg/ggmd";
        RequestParams requestParams = new RequestParams(uri);
        requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        requestParams.setCacheMaxAge(1000 * 30);
        requestParams.setConnectTimeout(1000 * 60);
        requestParams.addBodyParameter("fromApp", MyApp.fromApp);

        // 判断用户已登录状态
        DbManager db = x.getDb(MyApp.daoConfig);
        String token = LoginDao.getToken(db);
        if (!StringUtils.isEmpty(token)) {
            requestParams.addBodyParameter("access_token", token);
            requestParams.addBodyParameter("ults", lts);
            requestParams.addBodyParameter("f", "N");
            requestParams.addBodyParameter("gno", sgp.getGno());
            requestParams.addBodyParameter("limit", "60");
            try {
                String retData = x.http().postSync(requestParams, String.class);
                Log.i(TAG, "保存消息=" + retData);
                GMsgResp resp = GMsgResp.fromJson(retData);
                if ("0".equals(resp.getError())
                        && resp.getMsgs() != null && resp.getMsgs().size() > 0) {

                    if (resp.getMsgs() != null && resp.getMsgs().size() > 0) {
                        LoadChatDataUtils.saveListData(mContext, resp.getMsgs(), sgp.getGno(), "di", "N");
                    }

                    // Unlike the other fetch methods, no last-message snapshot is taken before
                    // saving.
                    FollowUtils.updateLocalGp(mContext, sgp, true);

                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    String lts_action = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + sgp.getGno();
                    Intent intent2 = new Intent(lts_action);
                    intent2.putExtra("cnt", "" + resp.getMsgs().size());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                    String di_lts_action = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS" + sgp.getGno();
                    Intent intent3 = new Intent(di_lts_action);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);

                    // Runs after the per-group broadcasts and before the main-screen badge
                    // broadcast.
                    FollowUtils.saveDiUnRead();

                    Intent intent4 = new Intent("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                    intent4.putExtra("gno", sgp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);
                }
            } catch (Throwable e) {
                Log.i(TAG, "GroupMsgReceiveService#postSync@Throwable", e);
            }
        }
    }

    /**
     * IntentService calls this after its queue of intents is drained.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "GroupMsgReceiveService#onDestroy");
        super.onDestroy();
    }
}
