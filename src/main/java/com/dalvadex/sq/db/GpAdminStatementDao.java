package com.dalvadex.sq.db;

import com.dalvadex.sq.model.GpAdminStatementModel;

import org.xutils.DbManager;

import java.util.List;

/**
 * A group owner's confirmations of the owner statement.
 */
public class GpAdminStatementDao {

    public static List<GpAdminStatementModel> getStatement(DbManager db, String gno) {
        return DaoMaster.find(db, GpAdminStatementModel.class, DaoMaster.eq("gno", gno), null, false, 0, 0);
    }

    public static void saveGmsg(DbManager db, GpAdminStatementModel model) {
        DaoMaster.save(db, model);
    }

    public static void delAllData(DbManager db) {
        DaoMaster.delete(db, GpAdminStatementModel.class, null);
    }
}
