package com.dalvadex.sq.db;

import com.dalvadex.sq.model.TimeStamp;

import org.xutils.DbManager;

/**
 * Per-key time stamps (a message cursor per group, the ad stamp...), kept as decimal text.
 */
public class AppDao {

    /** The stamp stored under key, "0" when there is none. */
    public static String getTimeStamp(DbManager db, String key) {
        TimeStamp ts = DaoMaster.first(db, TimeStamp.class, DaoMaster.eq("url", key), null, false);
        return ts == null || ts.getLts() == null ? "0" : ts.getLts();
    }

    public static void saveTimeStamp(DbManager db, TimeStamp ts) {
        DaoMaster.replace(db, ts, DaoMaster.eq("url", ts.getUrl()));
    }

    public static void delTimeStamp(DbManager db, String key) {
        DaoMaster.delete(db, TimeStamp.class, DaoMaster.eq("url", key));
    }

    public static void delTimeStamp(DbManager db) {
        DaoMaster.delete(db, TimeStamp.class, null);
    }
}
