package com.dalvadex.sq.db;

import android.text.TextUtils;

import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;

import org.xutils.DbManager;

/**
 * The single stored login (token) of this device's user.
 */
public class LoginDao {

    public static LoginResponse getLoginInfo(DbManager db) {
        return DaoMaster.first(db, LoginResponse.class, null, null, false);
    }

    /** The access token, null when nobody (not even an anonymous user) is logged in. */
    public static String getToken(DbManager db) {
        LoginResponse login = getLoginInfo(db);
        return login == null ? null : login.getAccess_token();
    }

    public static boolean isLogin(DbManager db) {
        return !TextUtils.isEmpty(getToken(db));
    }

    /** The logged-in user's id (uoid of the stored profile), null when unknown. */
    public static String getOpenId(DbManager db) {
        LoginUser user = UserProfileDao.getLoginUserInfo(db);
        return user == null ? null : user.getUoid();
    }

    public static void saveLoginInfo(DbManager db, LoginResponse login) {
        DaoMaster.replace(db, login, null);
    }

    public static void deleteLoginInfo(DbManager db) {
        DaoMaster.delete(db, LoginResponse.class, null);
    }
}
