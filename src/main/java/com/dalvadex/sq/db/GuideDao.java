package com.dalvadex.sq.db;

import com.dalvadex.sq.model.GuideModel;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;

/**
 * The single record of the first-use guide steps done ("1", "12", "123"...).
 */
public class GuideDao {

    public static GuideModel get(DbManager db) {
        return DaoMaster.first(db, GuideModel.class, null, null, false);
    }

    public static void save(DbManager db, GuideModel model) {
        DaoMaster.replace(db, model, null);
    }

    public static void updateGuide(DbManager db, String guide) {
        DaoMaster.update(db, GuideModel.class, null, new KeyValue("guide", guide));
    }
}
