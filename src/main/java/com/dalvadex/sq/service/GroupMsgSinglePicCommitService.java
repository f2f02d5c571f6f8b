/*
 * Commits queued single-picture group messages: each uncommitted type "110" message with the given
 * tmpid is uploaded to OSS and then posted to the server. Work starts only when the network is
 * connected and at least one message matches. A message is skipped when its group is not stored
 * locally or its image file is missing or empty. On a successful post the temp message is replaced
 * by the server's copy and refresh broadcasts go out; upload or post errors are only logged,
 * leaving the temp message in place.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.SinglePic;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupMsgSinglePicCommitService extends IntentService {

    private Context mContext;
    private MyApp mApp;
    private String http_url;

    public GroupMsgSinglePicCommitService() {
        super(GroupMsgSinglePicCommitService.class.getName());
    }

    /**
     * Context, base URL and app are set once per service instance, before any intent is handled.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        http_url = getString(R.string.http_service_url);
        mApp = (MyApp) this.getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        commitMsg(intent.getStringExtra("gno"), intent.getStringExtra("tmpid"));
    }

    /**
     * Rebuilt for each message in the loop; only the latest request stays in the field.
     */
    RequestParams params;

    private void commitMsg(String gno, String tmpid) {

        // Only the tmpid selects messages here; the gno extra is used just to look up the group
        // after a successful post.
        List<GMsg> msgs = MsgDao.getUnCommitMsgsWithTempId(x.getDb(MyApp.daoConfig), "110", tmpid);
        if (mApp.isNetworkConnected() && msgs != null && msgs.size() > 0) {
            File f = null;
            String pic = null;
            for (GMsg msg : msgs) {
                SinglePic info = null;
                f = null;
                pic = null;
                if (!GpDao.isExistGp(x.getDb(MyApp.daoConfig), msg.getGno())) continue;//群不存在 不处理
                info = SinglePic.fromJson(msg.getMsg());
                if (info != null) pic = info.getImg();
                if (!StringUtils.isEmpty(pic))
                    f = new File(pic);
                if (f != null && f.exists() && f.length() > 0) {
                    // The object key is the file's bare name, and the same name is sent as img in
                    // the post below.
                    PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name),
                            f.getName(), f.getAbsolutePath());
                    try {
                        mApp.oss.putObject(put);
                        params = new RequestParams(http_url + "/god/groupMsg/977177");
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                        params.setCacheMaxAge(30 * 1000);
                        params.setConnectTimeout(60000);
                        params.addBodyParameter("fromApp", MyApp.fromApp);

                        // With no token the post still goes out, just without access_token.
                        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                        if (!StringUtils.isEmpty(token))
                            params.addBodyParameter("access_token", token);
                        if (!StringUtils.isEmpty(msg.getGno()))
                            params.addBodyParameter("gno", msg.getGno());
                        if (f.exists())
                            params.addBodyParameter("img", f.getName());
                        if (msg.getTmpid() != null)
                            params.addBodyParameter("mark", msg.getTmpid());
                        // fromApp is added a second time, now from the from_app string resource
                        // rather than MyApp.fromApp.
                        params.addBodyParameter("fromApp", mContext.getString(R.string.from_app));

                        try {
                            String rst = x.http().postSync(params, String.class);
                            if (!StringUtils.isEmpty(rst)) {

                                GMsg gmsg = GMsg.fromJson(rst);

                                // Success needs a non-empty reply whose error field is 0; any
                                // other reply leaves the temp message untouched.
                                if (gmsg != null && "0".equals(gmsg.getError())) {
                                    MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), msg.getTmpid());
                                    if (msg.getMsgType() != null) {
                                        gmsg.setMsgType(msg.getMsgType());
                                    }
                                    // The committing flag is cleared and the local message type is
                                    // kept when set, before the server copy is saved.
                                    gmsg.setIsCommitting(null);
                                    // The group comes from the intent's gno via
                                    // ViewHolderUtils.getDb(); when found it is passed with the
                                    // message to GetMsgUtils.setMsgUrsIco.
                                    SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                                    if (gp != null) GetMsgUtils.setMsgUrsIco(gp, gmsg);
                                    MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), gmsg);
                                    //保存 发送消息 并且广播
                                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gmsg.getGno());
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                    Intent intent4 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + gmsg.getGno());
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent4);
                                }
                            }
                        } catch (Throwable e) {
                            // Post and parse failures are only logged; the message keeps its
                            // uncommitted state.
                            Log.e("DATA", " x.http().postSync=>" + e.getMessage(), e);
                        }

                    } catch (ClientException e) {
                        // OSS failures skip the post for this message and the loop moves on to the
                        // next one.
                        Log.e("DATA", "oss.putObject=ClientException=" + e.getMessage(), e);
                    } catch (ServiceException e) {
                        Log.e("DATA", "oss.putObject=ServiceException=" + e.getMessage(), e);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DATA", "GroupMsgSinglePicCommitService##onDestroy");
    }

}
