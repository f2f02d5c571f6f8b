package com.dalvadex.sq.db;

import com.dalvadex.sq.model.logging.LogStat;

import org.xutils.DbManager;

/**
 * The (group, day) watch times already reported to the server.
 */
public class LogStatDao {

    /** The latest day (yyyyMMdd) reported, 0 when none. */
    public static long selectTime(DbManager db) {
        LogStat last = DaoMaster.first(db, LogStat.class, null, "lvDate", true);
        return last == null ? 0 : last.getLvDate();
    }

    public static long selectCount(DbManager db, String gno, long lvDate) {
        return DaoMaster.count(db, LogStat.class, DaoMaster.eq("gno", gno).and("lvDate", "=", lvDate));
    }
}
