package com.dalvadex.sq.db;

import com.dalvadex.sq.model.phonecontacts.NewInvite;

import org.xutils.DbManager;

import java.util.List;

/**
 * Friend requests received and not yet handled.
 */
public class NewInviteDAO {

    public static long getNewInviteCount(DbManager db) {
        return DaoMaster.count(db, NewInvite.class, null);
    }

    /** Newest first. */
    public static List<NewInvite> getNewInviteList(DbManager db) {
        return DaoMaster.find(db, NewInvite.class, null, "id", true, 0, 0);
    }

    public static void delNewInvite(DbManager db, String oid) {
        DaoMaster.delete(db, NewInvite.class, DaoMaster.eq("oid", oid));
    }
}
