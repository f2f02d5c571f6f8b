package com.dalvadex.sq.db;

import com.dalvadex.sq.model.wx.WxProgramModel;

import org.xutils.DbManager;

/**
 * The WeChat mini-program key and the day (tm) it was fetched; a single record.
 */
public class WxProgramDao {

    public static WxProgramModel getLocalData(DbManager db) {
        return DaoMaster.first(db, WxProgramModel.class, null, null, false);
    }

    public static void saveLoginInfo(DbManager db, WxProgramModel model) {
        DaoMaster.replace(db, model, null);
    }
}
