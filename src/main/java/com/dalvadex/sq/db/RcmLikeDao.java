package com.dalvadex.sq.db;

import com.dalvadex.sq.model.RcmLikeModel;

import org.xutils.DbManager;

/**
 * Posts (mid) the user liked, so the like shows before the server reports it.
 */
public class RcmLikeDao {

    public static RcmLikeModel getRcmLike(DbManager db, String mid) {
        return DaoMaster.first(db, RcmLikeModel.class, DaoMaster.eq("mid", mid), null, false);
    }

    public static void saveRcmLike(DbManager db, RcmLikeModel like) {
        DaoMaster.replace(db, like, DaoMaster.eq("mid", like.getMid()));
    }

    public static void delAllData(DbManager db) {
        DaoMaster.delete(db, RcmLikeModel.class, null);
    }
}
