/*
 * Uploads pending audio messages in a group chat. Each one goes through two steps: first the audio
 * file is uploaded to the OSS bucket, then its metadata is posted to the server. Pending records
 * carrying the code "190" are chosen by temp id or, failing that, by group number, and handled one
 * at a time in order. On success the temp record is replaced by the server's message, marked sent
 * and given the sender name and avatar. If any step throws, the temp record is saved again with
 * isCommitting "N". Both outcomes send local refresh broadcasts.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.AudioMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupMsgSendAudioService extends IntentService {

    private static final String TAG = "GroupMsgSendAudioService";

    private Context mContext;
    private MyApp mApp;
    private LoginUser user;

    public GroupMsgSendAudioService() {
        super(GroupMsgSendAudioService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Set on every intent, not in the constructor, because getApplication is only usable once
        // the service is attached.
        mContext = this;
        mApp = (MyApp) getApplication();

        String gno = intent.getStringExtra("gno");
        String tmpid = intent.getStringExtra("tmpid");

        List<GMsg> msgs = new ArrayList<>();
        // A temp id takes precedence over a group number; when neither extra is present the list
        // stays empty and nothing is sent.
        if (tmpid != null) {
            msgs = MsgDao.getUnCommitMsgsWithTempId(x.getDb(MyApp.daoConfig), "190", tmpid);
        } else if (gno != null) {
            msgs = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gno, "190");
        }

        if (msgs != null) {
            // Loaded once per intent and reused for the sender name of every message in the loop.
            user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
            for (int i = 0; i < msgs.size(); i++) {
                // 1. 上传数据
                uploadGMsg(msgs.get(i));
            }
        }
    }

    private void uploadGMsg(GMsg gmsg) {
        AudioMsg msg = AudioMsg.fromJson(gmsg.getMsg());
        // Messages with no audio name, or lasting 1 second or less, are skipped with their record
        // unchanged: sec 1 is skipped, sec 2 is uploaded.
        if (msg != null && StringUtils.isEmpty(msg.getAudio()) == false
                && msg.getSec() > 1) {
            try {
                // 1. 上传音频文件到 云文件服务器
                File audioDir = new File(FileUitl.getTempFilePath());
                // The local file name also serves as the OSS object key and as the "audio" value
                // posted to the server.
                File audiofile = new File(audioDir, msg.getAudio());
                // A missing file ends processing of this message with the record left pending and
                // no broadcast.
                if (audiofile.exists()) {
                    PutObjectRequest p_audio = new PutObjectRequest(mContext.getString(R.string.oss_bucket_audio), msg.getAudio(),
                            audiofile.getAbsolutePath());
                    // A synchronous upload; if it throws, the message goes to the failure path
                    // below.
                    mApp.oss.putObject(p_audio);
                } else {
                    // 文件都不存在
                    return;
                }

                // 2. 发送 到服务器
                String apiname = "/god/groupMsg/933913"; // 发送音频消息
                String uri = this.getString(R.string.http_service_url) + apiname;
                RequestParams requestParams = new RequestParams(uri);
                requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                requestParams.setCacheMaxAge(1000 * 30);
                requestParams.setConnectTimeout(1000 * 60);

                // 判断用户已登录状态
                DbManager db = x.getDb(MyApp.daoConfig);
                String token = LoginDao.getToken(db);
                // Without a token the file has already been uploaded but no post is made, and the
                // record stays pending.
                if (!StringUtils.isEmpty(token)) {

                    requestParams.addBodyParameter("access_token", token);
                    if (!StringUtils.isEmpty(gmsg.getGno())) {
                        requestParams.addBodyParameter("gno", gmsg.getGno());
                    }

                    if (!StringUtils.isEmpty(msg.getAudio())) {
                        requestParams.addBodyParameter("audio", msg.getAudio());
                    }
                    requestParams.addBodyParameter("sec", String.valueOf(msg.getSec()));
                    if (gmsg.getTmpid() != null) {
                        // The temp id goes out as "mark".
                        requestParams.addBodyParameter("mark", gmsg.getTmpid());
                    }
                    requestParams.addBodyParameter("fromApp", mContext.getString(R.string.from_app));

                    String result = x.http().postSync(requestParams, String.class);
                    GMsg resp_gmsg = GMsg.fromJson(result);

                    // Success needs a parseable reply whose error is "0"; any other reply leaves
                    // the temp record untouched and sends no broadcast.
                    if (resp_gmsg != null && "0".equals(resp_gmsg.getError())) {
                        // The temp record is deleted before the server copy is saved, so the
                        // message is not listed twice.
                        MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), gmsg.getTmpid());
                        resp_gmsg.setNm(user.getNm());
                        resp_gmsg.setSt("Y");
                        if (gmsg.getMsgType() != null) {
                            resp_gmsg.setMsgType(gmsg.getMsgType());
                        }
                        // Clearing the committing flag and setting st to "Y" mark the saved copy
                        // as sent.
                        resp_gmsg.setIsCommitting(null);
                        // 添加头像信息
                        SyLR sgp = GpDao.getSyGp(ViewHolderUtils.getDb(), resp_gmsg.getGno());
                        if (sgp != null) {
                            GetMsgUtils.setMsgUrsIco(sgp, resp_gmsg);
                        }
                        MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), resp_gmsg);
                        String action = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + resp_gmsg.getGno();
                        Intent intent2 = new Intent(action);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        // Sent only on success and per group, unlike the two refresh broadcasts
                        // that both paths send.
                        String action2 = "com.dalvadex.sq.action.ACTION_GROUP_TO_KF_ACT" + resp_gmsg.getGno();
                        Intent intent3 = new Intent(action2);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
                    }
                }
            } catch (Throwable e) {
                Log.i("audio_service_sent", e.toString());
                // Delete-then-save swaps the pending record for a copy marked "N", so the local
                // list keeps the failed message.
                MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), gmsg.getTmpid());
                gmsg.setIsCommitting("N");
                MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), gmsg);

                String action = "com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gmsg.getGno();
                Intent intent2 = new Intent(action);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
