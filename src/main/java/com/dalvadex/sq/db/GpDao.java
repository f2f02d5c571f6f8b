package com.dalvadex.sq.db;

import com.dalvadex.sq.model.group.SyLR;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the user is in (one row per gno), with their last message, unread count and pin.
 * A group removed from the list keeps its row with st "N" until it becomes active again.
 */
public class GpDao {

    public static SyLR getSyGp(DbManager db, String gno) {
        return DaoMaster.first(db, SyLR.class, DaoMaster.eq("gno", gno), null, false);
    }

    public static SyLR getSyGp(DbManager db, String gno, String gpTp) {
        return DaoMaster.first(db, SyLR.class, DaoMaster.eq("gno", gno).and("gpTp", "=", gpTp), null, false);
    }

    public static boolean isExistGp(DbManager db, String gno) {
        return DaoMaster.count(db, SyLR.class, DaoMaster.eq("gno", gno)) > 0;
    }

    /** Stores lr in place of the stored row of its gno. */
    public static void saveSyGp(DbManager db, SyLR lr) {
        DaoMaster.replace(db, lr, DaoMaster.eq("gno", lr.getGno()));
    }

    /** Stores lr as an active (listed) group. */
    public static void updateActiveGroup(DbManager db, SyLR lr) {
        lr.setSt("Y");
        saveSyGp(db, lr);
    }

    /** Takes the group off the list. */
    public static void updateInactiveGroup(DbManager db, String gno) {
        set(db, gno, new KeyValue("st", "N"));
    }

    public static void updateGroupInactiveSt(DbManager db, String gno) {
        updateInactiveGroup(db, gno);
    }

    public static void deleteGroup(DbManager db, String gno) {
        DaoMaster.delete(db, SyLR.class, DaoMaster.eq("gno", gno));
    }

    public static void deleteGp(DbManager db, String gno) {
        deleteGroup(db, gno);
    }

    public static void deleteGpWithGpType(DbManager db, String gno, String gpTp) {
        DaoMaster.delete(db, SyLR.class, DaoMaster.eq("gno", gno).and("gpTp", "=", gpTp));
    }

    /** Forgets every group (the previous user's) after a login. */
    public static void deleteSpeGroup(DbManager db) {
        DaoMaster.delete(db, SyLR.class, null);
    }

    /** The listed groups, pinned first, then by last message time. */
    public static List<SyLR> findChatGpList(DbManager db) {
        try {
            List<SyLR> list = db.selector(SyLR.class).where(active())
                    .orderBy("isTop", true).orderBy("lt", true).findAll();
            if (list != null) return list;
        } catch (DbException e) {
        }
        return new ArrayList<>();
    }

    /** The listed rooms (gpTp "70"), not the single chats. */
    public static List<SyLR> findMyChatGpList(DbManager db) {
        return findGpList(db, "70");
    }

    public static List<SyLR> findGpList(DbManager db, String gpTp) {
        return DaoMaster.find(db, SyLR.class, active().and("gpTp", "=", gpTp), "lt", true, 0, 0);
    }

    /** The groups owned by user oid. */
    public static List<SyLR> getMyGpByOid(DbManager db, String oid) {
        return DaoMaster.find(db, SyLR.class, DaoMaster.eq("oid", oid), null, false, 0, 0);
    }

    public static boolean findUnReadMsg(DbManager db) {
        return DaoMaster.count(db, SyLR.class, active().and("unRead", ">", 0)) > 0;
    }

    /** lts: the last message time (ms) as decimal text. */
    public static void updateGroupLastMsgAndUnReadStr(DbManager db, String gno, String lastMsg, String lts, int unRead) {
        set(db, gno, new KeyValue("ltMsg", lastMsg), new KeyValue("lt", Long.parseLong(lts)),
                new KeyValue("unRead", unRead));
    }

    public static void updateReadCountGroup(DbManager db, String gno) {
        set(db, gno, new KeyValue("unRead", 0));
    }

    public static void updateTop(DbManager db, String gno, String isTop) {
        set(db, gno, new KeyValue("isTop", isTop));
    }

    public static void updateGpNm(DbManager db, String gno, String nm) {
        set(db, gno, new KeyValue("nm", nm));
    }

    public static void updateGpOid(DbManager db, String gno, String oid) {
        set(db, gno, new KeyValue("oid", oid));
    }

    public static void updateGpIco(DbManager db, String gno, String ico) {
        set(db, gno, new KeyValue("ico", ico));
    }

    public static void updateGpIgsStr(DbManager db, String gno, String igsStr) {
        set(db, gno, new KeyValue("igsStr", igsStr));
    }

    public static void updateGpPcStr(DbManager db, String gno, String pcStr) {
        set(db, gno, new KeyValue("pcStr", pcStr));
    }

    /** Marks the group as paid for (ep "Y"). */
    public static void updatePayment(DbManager db, String gno) {
        set(db, gno, new KeyValue("ep", "Y"));
    }

    public static void updatePaymentTips(DbManager db, String gno, String eTips, String tips, String eBtn, String tipsUrl) {
        set(db, gno, new KeyValue("eTips", eTips), new KeyValue("tips", tips), new KeyValue("eBtn", eBtn),
                new KeyValue("tipsUrl", tipsUrl));
    }

    public static void updateChooseTips(DbManager db, String gno, String isPassYx, String yxTips) {
        set(db, gno, new KeyValue("isPassYx", isPassYx), new KeyValue("yxTips", yxTips));
    }

    private static WhereBuilder active() {
        return WhereBuilder.b().and(WhereBuilder.b("st", "!=", "N").or("st", "=", null));
    }

    private static void set(DbManager db, String gno, KeyValue... values) {
        DaoMaster.update(db, SyLR.class, DaoMaster.eq("gno", gno), values);
    }
}
