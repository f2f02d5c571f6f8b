package com.dalvadex.sq.db;

import com.dalvadex.sq.model.OpenDTmModel;

import org.xutils.DbManager;

/**
 * Bluetooth door openings made offline, keyed by their lts, until the server has them.
 */
public class OpenDTmDao {

    public static void save(DbManager db, OpenDTmModel model) {
        DaoMaster.save(db, model);
    }

    public static void del(DbManager db, String lts) {
        DaoMaster.delete(db, OpenDTmModel.class, DaoMaster.eq("lts", lts));
    }
}
