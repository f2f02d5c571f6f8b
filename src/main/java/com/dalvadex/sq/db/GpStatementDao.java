package com.dalvadex.sq.db;

import com.dalvadex.sq.model.GpStatementModel;

import org.xutils.DbManager;

import java.util.List;

/**
 * The member's confirmations of the group statement.
 */
public class GpStatementDao {

    public static List<GpStatementModel> getStatement(DbManager db) {
        return DaoMaster.find(db, GpStatementModel.class, null, null, false, 0, 0);
    }

    public static void delAllData(DbManager db) {
        DaoMaster.delete(db, GpStatementModel.class, null);
    }
}
