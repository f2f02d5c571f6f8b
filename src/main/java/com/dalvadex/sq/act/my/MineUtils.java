package com.dalvadex.sq.act.my;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.login.LoginUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.login.LoginUser;

public class MineUtils {

    /**
     * The installed versionName, or null when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The current user's profile, fetched with the stored token.
     */
    public static void loadUsrInfo(Context context, ActionCallbackListener<LoginUser> listener) {
        LoginUtils.loadUserInfo(context, LoginDao.getToken(ViewHolderUtils.getDb()), listener);
    }
}
