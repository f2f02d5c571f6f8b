package com.dalvadex.sq.db;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A group's highlighted ("best") messages.
 */
public class MsgBestDao {

    @Table(name = "msg_best")
    public static class MsgBest {
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        @Column(name = "gmid")
        private String gmid;
    }

    public static void delGMsgBest(DbManager db, String gmid) {
        DaoMaster.delete(db, MsgBest.class, DaoMaster.eq("gmid", gmid));
    }
}
