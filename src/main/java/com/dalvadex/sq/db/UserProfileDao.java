package com.dalvadex.sq.db;

import com.dalvadex.sq.model.login.LoginUser;

import org.xutils.DbManager;

/**
 * The logged-in user's profile (a single record).
 */
public class UserProfileDao {

    public static LoginUser getLoginUserInfo(DbManager db) {
        return DaoMaster.first(db, LoginUser.class, null, null, false);
    }

    /** Stores user as the profile and returns it. */
    public static LoginUser saveLoginUserInfo(DbManager db, LoginUser user) {
        DaoMaster.replace(db, user, null);
        return user;
    }

    public static void deleteLoginInfo(DbManager db) {
        DaoMaster.delete(db, LoginUser.class, null);
    }
}
