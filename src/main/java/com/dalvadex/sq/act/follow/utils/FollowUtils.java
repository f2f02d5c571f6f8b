package com.dalvadex.sq.act.follow.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.AppConfig;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.SysMsg;
import com.dalvadex.sq.model.update.UpdateVersion;
import com.dalvadex.sq.utils.AppInfoUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;

/**
 * Keeps the local group list (preview, time, unread flag) in step with messages and server
 * groups, and holds the start-up calls for an anonymous token and the version check.
 */
public class FollowUtils {

    /**
     * The group-list preview of msg: the text of a text message, a label for media and cards,
     * otherwise the text of a system tip.
     */
    public static String didConvertTip(Context context, GMsg msg) {
        String tp = msg.getTp();
        if ("80".equals(tp)) {
            PushContent content = PushContent.fromJson(msg.getMsg());
            return content == null ? null : content.getContent();
        }
        if ("110".equals(tp)) return "[图片]";
        if ("190".equals(tp)) return "[语音]";
        if ("230".equals(tp)) return "[视频]";
        if ("40".equals(tp) || "70".equals(tp)) return "[名片]";
        SysMsg sys = SysMsg.fromJson(msg.getMsg());
        if (sys == null) return null;
        return StringUtils.isEmpty(sys.getTxt()) ? sys.getNotify() : sys.getTxt();
    }

    /**
     * Stores lr as the local copy of its group, keeping the local unread count and, where lr has
     * none, the local list type, pin and preview. With toTop the group is listed again and takes
     * its newest message as preview and time, which brings it to the top of the list.
     */
    public static void updateLocalGp(Context context, SyLR lr, boolean toTop) {
        DbManager db = ViewHolderUtils.getDb();
        SyLR old = GpDao.getSyGp(db, lr.getGno());
        if (old != null) {
            lr.setUnRead(old.getUnRead());
            if (StringUtils.isEmpty(lr.getGpTp())) lr.setGpTp(old.getGpTp());
            if (StringUtils.isEmpty(lr.getIsTop())) lr.setIsTop(old.getIsTop());
            if (StringUtils.isEmpty(lr.getLtMsg())) lr.setLtMsg(old.getLtMsg());
        }
        if (StringUtils.isEmpty(lr.getGpTp())) {
            lr.setGpTp("10".equals(lr.getTp()) || "20".equals(lr.getTp()) ? "80" : "70");
        }
        if (toTop) {
            GMsg msg = MsgDao.getLastestMsg(db, lr.getGno());
            lr.setLt(msg != null && msg.getLts() > 0 ? msg.getLts() : System.currentTimeMillis());
            if (msg != null) lr.setLtMsg(lastTip(context, msg));
            GpDao.updateActiveGroup(db, lr);
        } else {
            GpDao.saveSyGp(db, lr);
        }
    }

    /**
     * After the current user put a message into gno: the newest message becomes the preview.
     */
    public static void updateGpLastMsg(Context context, String gno) {
        DbManager db = ViewHolderUtils.getDb();
        GMsg msg = MsgDao.getLastestMsg(db, gno);
        if (msg != null && GpDao.isExistGp(db, gno)) {
            GpDao.updateGroupLastMsgAndUnReadStr(db, gno, lastTip(context, msg), String.valueOf(msg.getLts()), 0);
        }
    }

    /**
     * After a batch of messages for sgp was saved: the newest one becomes the preview, and the
     * group is flagged unread when that message is newer than lastMsg (the newest before the
     * batch) and came from someone else.
     */
    public static void updateGpLastMsgWithGp(Context context, SyLR sgp, GMsg lastMsg) {
        DbManager db = ViewHolderUtils.getDb();
        GMsg msg = MsgDao.getLastestMsgWithSt(db, sgp.getGno());
        if (msg == null) return;
        boolean fresh = (lastMsg == null || msg.getLts() > lastMsg.getLts())
                && msg.getOid() != null && !msg.getOid().equals(LoginDao.getOpenId(db));
        GpDao.updateGroupLastMsgAndUnReadStr(db, sgp.getGno(), lastTip(context, msg),
                String.valueOf(msg.getLts()), fresh ? 1 : sgp.getUnRead());
    }

    /**
     * Notes in the config table (key DI_UNREAD) that discussion messages came in unread.
     */
    public static void saveDiUnRead() {
        AppConfig config = new AppConfig();
        config.setConfKey("DI_UNREAD");
        config.setConfVal("Y");
        SyConfigDao.save(ViewHolderUtils.getDb(), config);
    }

    /**
     * Fetches and stores an anonymous ("anony") token for a user who has not signed in.
     */
    public static void getLoginToken(Context context, final ActionCallbackListener<LoginResponse> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/anony/token");
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginResponse resp = msg.what == 0 && msg.obj != null ? LoginResponse.fromJson(msg.obj.toString()) : null;
                if (resp != null && "0".equals(resp.getError())) {
                    resp.setLoginTimeStamp(DateUtil.getSysTimeSecond());
                    LoginDao.saveLoginInfo(ViewHolderUtils.getDb(), resp);
                    listener.onSuccess(resp);
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

    /**
     * onSuccess only when the server offers a version code above the installed one.
     */
    public static void didCheckUpdate(Context context, final ActionCallbackListener<UpdateVersion> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/base/profile/v2/gVer");
        final long installed = AppInfoUtil.getVersionCode(context);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                UpdateVersion uv = msg.what == 0 && msg.obj != null ? UpdateVersion.fromJson(msg.obj.toString()) : null;
                if (uv != null && uv.getCode() > installed) listener.onSuccess(uv);
                else listener.onFailure(null, null);
            }
        }, null, null);
    }

    /**
     * The preview rules of GroupLastMsgService: hidden messages get the not-a-friend text, and a
     * text addressed to someone else shows nothing.
     */
    private static String lastTip(Context context, GMsg msg) {
        if ("N".equals(msg.getIsShow())) return "不是好友不能看此内容";
        if ("80".equals(msg.getTp()) && LoadChatDataUtils.getTextMsgAtSomebody(msg)) return "";
        String tip = didConvertTip(context, msg);
        return tip == null ? "" : tip;
    }
}
