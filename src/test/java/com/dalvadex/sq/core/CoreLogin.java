package com.dalvadex.sq.core;

import android.os.Message;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.act.login.LoginUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.server.AppServer;

import java.util.concurrent.atomic.AtomicReference;

/** Signs a phone user in through LoginAct's calls (LoginUtils) and stores the login as LoginAct.toMainView does. */
final class CoreLogin {

    /** Signs a new phone user in; returns the stored profile. */
    static LoginUser signIn(MyApp app) throws Exception {
        String phone = "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        AtomicReference<Object> got = new AtomicReference<>();
        LoginUtils.getCodeForPhoneLogin(app, phone, null, listener(got));
        AppTest.waitFor("the sms code", () -> got.get() != null);
        String code = AppServer.start().state().smsCodes.get(phone);
        got.set(null);
        LoginUtils.loginTask(app, phone, code, listener(got));
        AppTest.waitFor("the token", () -> got.get() != null);
        LoginResponse login = (LoginResponse) got.get();
        got.set(null);
        LoginUtils.loadUserInfo(app, login.getAccess_token(), listener(got));
        AppTest.waitFor("the profile", () -> got.get() != null);
        LoginUser user = (LoginUser) got.get();
        UserProfileDao.saveLoginUserInfo(app.db, user);
        LoginDao.saveLoginInfo(app.db, login);
        return user;
    }

    private static <T> ActionCallbackListener<T> listener(AtomicReference<Object> got) {
        return new ActionCallbackListener<T>() {
            @Override
            public void onSuccess(T data) {
                got.set(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                got.set("failed " + errorCode);
            }
        };
    }
}
