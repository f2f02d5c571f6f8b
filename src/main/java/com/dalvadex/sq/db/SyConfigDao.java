package com.dalvadex.sq.db;

import com.dalvadex.sq.model.AppConfig;

import org.xutils.DbManager;

/**
 * App settings and flags, one value per key.
 */
public class SyConfigDao {

    /** The value stored under key, null when none. */
    public static String getData(DbManager db, String key) {
        AppConfig config = DaoMaster.first(db, AppConfig.class, DaoMaster.eq("confKey", key), null, false);
        return config == null ? null : config.getConfVal();
    }

    public static void save(DbManager db, AppConfig config) {
        DaoMaster.replace(db, config, DaoMaster.eq("confKey", config.getConfKey()));
    }

    public static void delete(DbManager db, String key) {
        DaoMaster.delete(db, AppConfig.class, DaoMaster.eq("confKey", key));
    }

    public static void delete(DbManager db) {
        DaoMaster.delete(db, AppConfig.class, null);
    }
}
