package com.dalvadex.sq.act.chat.utils;

import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.DataGson;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.DbManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the local copy of a message the current user sends, shown as "sending" until the server
 * copy replaces it (matched by tmpid, sent to the server as mark).
 */
public class GetMsgUtils {

    /**
     * A text message; atOid is the user it is addressed to, or null.
     */
    public static GMsg createTextMsg(String text, SyLR gp, String atOid) {
        Map<String, Object> body = new HashMap<>();
        body.put("content", text);
        if (atOid != null) body.put("aoid", atOid);
        return createMsg(gp, "80", body, null);
    }

    /**
     * A voice message: amrUri is the recording's file name in the temp folder, secs its length.
     */
    public static GMsg createAudioMsg(String amrUri, int secs, SyLR gp) {
        Map<String, Object> body = new HashMap<>();
        body.put("audio", amrUri);
        body.put("sec", secs);
        return createMsg(gp, "190", body, null);
    }

    /**
     * A picture message for the local file path; mark, when given, is its tmpid.
     */
    public static GMsg createSinglePicMsg(String path, SyLR gp, String mark) {
        Map<String, Object> body = new HashMap<>();
        body.put("img", path);
        return createMsg(gp, "110", body, mark);
    }

    /**
     * A post (text, pictures or video) for TwCommitService; tmpid is generated when null.
     */
    public static GMsg createTw(TripShare ts, String tmpid, SyLR gp) {
        GMsg gm = createMsg(gp, null, null, tmpid);
        gm.setMsg(TripShare.toJson(ts));
        return gm;
    }

    /**
     * Gives a message the current user sent in gp, whose server copy came back without a sender
     * icon or name, those of the user's profile.
     */
    public static void setMsgUrsIco(SyLR gp, GMsg msg) {
        DbManager db = ViewHolderUtils.getDb();
        LoginUser user = UserProfileDao.getLoginUserInfo(db);
        if (user == null || msg.getOid() == null || !msg.getOid().equals(LoginDao.getOpenId(db))) return;
        if (StringUtils.isEmpty(msg.getImg())) msg.setImg(user.getImg());
        if (StringUtils.isEmpty(msg.getNm())) msg.setNm(user.getNm());
    }

    private static GMsg createMsg(SyLR gp, String tp, Map<String, Object> body, String tmpid) {
        DbManager db = ViewHolderUtils.getDb();
        long now = System.currentTimeMillis();
        GMsg gm = new GMsg();
        // NewCreateTwAct opened from the feed has no group.
        gm.setGno(gp != null ? gp.getGno() : null);
        gm.setTp(tp);
        if (body != null) gm.setMsg(DataGson.getInstance().toJson(body));
        gm.setTmpid(tmpid != null ? tmpid : "tmpMid_" + now);
        gm.setOid(LoginDao.getOpenId(db));
        gm.setLts(now);
        gm.setSt("Y");
        gm.setIsCommitting("Y");
        // ChatAct and GroupChatAct both list msgType "gp" (DisFragment sets "di" itself).
        gm.setMsgType("gp");
        LoginUser user = UserProfileDao.getLoginUserInfo(db);
        if (user != null) {
            gm.setImg(user.getImg());
            gm.setNm(user.getNm());
        }
        return gm;
    }
}
