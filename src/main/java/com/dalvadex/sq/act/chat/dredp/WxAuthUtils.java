package com.dalvadex.sq.act.chat.dredp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.login.LoginResponse;

/**
 * What opening a red packet needs: location permission, notifications on, and a WeChat account
 * bound to the login.
 */
public class WxAuthUtils {

    public static WxAuthModel isAuth(Context context) {
        WxAuthModel model = new WxAuthModel();
        model.setAuthLoc(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
        model.setAuthNoti(NotificationManagerCompat.from(context).areNotificationsEnabled());
        LoginResponse login = LoginDao.getLoginInfo(ViewHolderUtils.getDb());
        model.setAuthWx(login != null && "Y".equals(login.getIsBindWxSq()));
        return model;
    }
}
