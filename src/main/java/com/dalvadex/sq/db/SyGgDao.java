package com.dalvadex.sq.db;

import com.dalvadex.sq.model.ad.AdData;

import org.xutils.DbManager;

import java.util.List;

/**
 * Splash ads, each for an area (city, province, country or "ALL").
 */
public class SyGgDao {

    /** Stores ad in place of a stored ad with the same image and link. */
    public static void save(DbManager db, AdData ad) {
        DaoMaster.replace(db, ad, DaoMaster.eq("img", ad.getImg()).and("url", "=", ad.getUrl()));
    }

    public static List<AdData> getAllAd(DbManager db, String area) {
        return DaoMaster.find(db, AdData.class, DaoMaster.eq("area", area), null, false, 0, 0);
    }

    public static AdData getAd(DbManager db, String area) {
        return DaoMaster.first(db, AdData.class, DaoMaster.eq("area", area), null, false);
    }
}
