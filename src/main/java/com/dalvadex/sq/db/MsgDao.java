package com.dalvadex.sq.db;

import android.text.TextUtils;

import com.dalvadex.sq.model.msg.GMsg;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups' messages. A message the user sends is first stored as a temporary row (tmpid, no
 * gmid) until the server acknowledges it and its copy (with gmid) replaces it.
 * The page queries take the group, msgType ("gp", "di"...), st and an lts bound; "Show" ones
 * leave out hidden messages (isShow "N"); desc orders a page newest first.
 */
public class MsgDao {

    public static void saveGmsg(DbManager db, GMsg msg) {
        if (TextUtils.isEmpty(msg.getGmid())) {
            saveTempGmsg(db, msg);
        } else {
            DaoMaster.replace(db, msg, DaoMaster.eq("gmid", msg.getGmid()));
        }
    }

    public static void saveTempGmsg(DbManager db, GMsg msg) {
        DaoMaster.replace(db, msg, temp().and("tmpid", "=", msg.getTmpid()));
    }

    public static void delTempMsg(DbManager db, String tmpid) {
        DaoMaster.delete(db, GMsg.class, temp().and("tmpid", "=", tmpid));
    }

    /** The temporary messages of gno still being sent. */
    public static List<GMsg> getUnCommitMsgs(DbManager db, String gno) {
        return list(db, temp().and("gno", "=", gno).and("isCommitting", "=", "Y"));
    }

    /** The temporary messages of type tp in gno. */
    public static List<GMsg> getUnCommitMsgs(DbManager db, String gno, String tp) {
        return list(db, temp().and("gno", "=", gno).and("tp", "=", tp));
    }

    public static List<GMsg> getUnCommitMsgsWithTempId(DbManager db, String tp, String tmpid) {
        return list(db, temp().and("tp", "=", tp).and("tmpid", "=", tmpid));
    }

    public static void setGMsgSt(DbManager db, String gmid, String st) {
        DaoMaster.update(db, GMsg.class, DaoMaster.eq("gmid", gmid), new KeyValue("st", st));
    }

    /** Removes the local message gmid of gno. */
    public static void delNewsMsg(DbManager db, String gmid, String gno) {
        DaoMaster.delete(db, GMsg.class, DaoMaster.eq("gmid", gmid).and("gno", "=", gno));
    }

    /** Removes user oid's messages in gno. */
    public static void delAllSelfMsg(DbManager db, String gno, String oid) {
        DaoMaster.delete(db, GMsg.class, DaoMaster.eq("gno", gno).and("oid", "=", oid));
    }

    public static void delAllMsgByGno(DbManager db, String gno) {
        DaoMaster.delete(db, GMsg.class, DaoMaster.eq("gno", gno));
    }

    public static GMsg getMsgGmid(DbManager db, String gmid) {
        return DaoMaster.first(db, GMsg.class, DaoMaster.eq("gmid", gmid), null, false);
    }

    public static GMsg getMsgMid(DbManager db, String mid) {
        return DaoMaster.first(db, GMsg.class, DaoMaster.eq("mid", mid), null, false);
    }

    public static List<GMsg> getAllMsg(DbManager db, String gno) {
        return list(db, DaoMaster.eq("gno", gno));
    }

    public static GMsg getMinMsg(DbManager db, String gno) {
        return DaoMaster.first(db, GMsg.class, DaoMaster.eq("gno", gno), "lts", false);
    }

    public static GMsg getOldestMsg(DbManager db, String gno) {
        return getMinMsg(db, gno);
    }

    public static GMsg getLastestMsg(DbManager db, String gno) {
        return DaoMaster.first(db, GMsg.class, DaoMaster.eq("gno", gno), "lts", true);
    }

    public static GMsg getLastestMsgWithSt(DbManager db, String gno) {
        return DaoMaster.first(db, GMsg.class, DaoMaster.eq("gno", gno).and("st", "=", "Y"), "lts", true);
    }

    public static GMsg getLastGMsgWithShow(DbManager db, String gno) {
        return DaoMaster.first(db, GMsg.class, shown(DaoMaster.eq("gno", gno).and("st", "=", "Y")), "lts", true);
    }

    public static int getGMsgCntThanSmall(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, page(gno, msgType, st, "<", lts));
    }

    public static List<GMsg> getGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                     int offset, int size, boolean desc) {
        return page(db, page(gno, msgType, st, "<", lts), offset, size, desc);
    }

    public static int getGMsgCntThanBig(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, page(gno, msgType, st, ">", lts));
    }

    public static List<GMsg> getNewGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                        int offset, int size, boolean desc) {
        return page(db, page(gno, msgType, st, ">", lts), offset, size, desc);
    }

    public static int getShowGMsgCntThanSmall(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, shown(page(gno, msgType, st, "<", lts)));
    }

    public static List<GMsg> getShowGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                         int offset, int size, boolean desc) {
        return page(db, shown(page(gno, msgType, st, "<", lts)), offset, size, desc);
    }

    public static int getShowGMsgCntThanBig(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, shown(page(gno, msgType, st, ">", lts)));
    }

    public static List<GMsg> getNewShowGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                            int offset, int size, boolean desc) {
        return page(db, shown(page(gno, msgType, st, ">", lts)), offset, size, desc);
    }

    private static WhereBuilder temp() {
        return DaoMaster.eq("gmid", null);
    }

    private static WhereBuilder shown(WhereBuilder where) {
        return where.and(WhereBuilder.b("isShow", "!=", "N").or("isShow", "=", null));
    }

    private static WhereBuilder page(String gno, String msgType, String st, String op, long lts) {
        return DaoMaster.eq("gno", gno).and("msgType", "=", msgType).and("st", "=", st).and("lts", op, lts);
    }

    private static List<GMsg> list(DbManager db, WhereBuilder where) {
        return DaoMaster.find(db, GMsg.class, where, "lts", false, 0, 0);
    }

    private static int count(DbManager db, WhereBuilder where) {
        return (int) DaoMaster.count(db, GMsg.class, where);
    }

    private static List<GMsg> page(DbManager db, WhereBuilder where, int offset, int size, boolean desc) {
        if (size <= 0) return new ArrayList<>();
        return DaoMaster.find(db, GMsg.class, where, "lts", desc, offset, size);
    }
}
