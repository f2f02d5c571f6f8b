package com.dalvadex.sq.db;

import com.dalvadex.sq.model.logging.LogLiving;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Live-room watch sessions of a group owner: one row per session (lvDate yyyyMMdd, start and end
 * in seconds, eTime 0 while open).
 */
public class LogLivingDao {

    /** Seconds credited to a session whose start or end was never recorded. */
    private static final long LOST_SESSION_SEC = 5 * 60L;

    public static void save(DbManager db, LogLiving log) {
        DaoMaster.save(db, log);
    }

    /** The latest session of gno on day lvDate. */
    public static LogLiving findCurrent(DbManager db, Long lvDate, String gno) {
        return DaoMaster.first(db, LogLiving.class, DaoMaster.eq("lvDate", lvDate).and("gno", "=", gno), "sTime", true);
    }

    public static void updateEndTime(DbManager db, LogLiving log) {
        try {
            db.update(log, "eTime");
        } catch (DbException e) {
        }
    }

    /** Closes the sessions left open on days before today. */
    public static void updateFixTime(DbManager db, long today) {
        SqlInfo sql = new SqlInfo("UPDATE log_living SET eTime = sTime + ? WHERE eTime = 0 AND lvDate < ?");
        sql.addBindArg(new KeyValue("sec", LOST_SESSION_SEC));
        sql.addBindArg(new KeyValue("lvDate", today));
        try {
            db.execNonQuery(sql);
        } catch (DbException e) {
        }
    }

    /**
     * The closed days from (inclusive) to (exclusive) as one entry per group and day, whose sTime
     * holds the seconds watched that day.
     */
    public static List<LogLiving> find(DbManager db, long from, long to) {
        SqlInfo sql = new SqlInfo("SELECT gno, lvDate, SUM(eTime - sTime) AS sec FROM log_living"
                + " WHERE lvDate >= ? AND lvDate < ? AND eTime > 0 GROUP BY gno, lvDate");
        sql.addBindArg(new KeyValue("from", from));
        sql.addBindArg(new KeyValue("to", to));
        List<LogLiving> list = new ArrayList<>();
        try {
            List<DbModel> rows = db.findDbModelAll(sql);
            if (rows != null) {
                for (DbModel row : rows) {
                    LogLiving day = new LogLiving();
                    day.setGno(row.getString("gno"));
                    day.setLvDate(row.getLong("lvDate"));
                    day.setsTime(row.getLong("sec"));
                    list.add(day);
                }
            }
        } catch (DbException e) {
        }
        return list;
    }
}
