package com.dalvadex.sq.db;

import com.dalvadex.sq.model.location.LocationData;

import org.xutils.DbManager;

/**
 * The user's location fixes; the newest (by lts) is the one used.
 */
public class LocationDataDao {

    public static LocationData getLatestLocation(DbManager db) {
        return DaoMaster.first(db, LocationData.class, null, "lts", true);
    }

    public static void save(DbManager db, LocationData data) {
        DaoMaster.save(db, data);
    }

    public static void delAllData(DbManager db) {
        DaoMaster.delete(db, LocationData.class, null);
    }
}
