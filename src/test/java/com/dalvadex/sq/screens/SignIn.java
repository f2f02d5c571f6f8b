package com.dalvadex.sq.screens;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.act.login.LoginUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;

import java.util.concurrent.atomic.AtomicReference;

/** Signs a phone user in through LoginAct's calls (LoginUtils) and stores the login as LoginAct.toMainView does. */
public final class SignIn {

    public static LoginUser as(MyApp app, String phone) throws Exception {
        java.util.Map<String, String> codes = AppServer.start().state().smsCodes;
        SignIn.<android.os.Message>call(l -> LoginUtils.getCodeForPhoneLogin(app, phone, null, l));
        LoginResponse login = call(l -> LoginUtils.loginTask(app, phone, codes.get(phone), l));
        LoginUser user = call(l -> LoginUtils.loadUserInfo(app, login.getAccess_token(), l));
        LoginDao.deleteLoginInfo(app.db);
        UserProfileDao.deleteLoginInfo(app.db);
        UserProfileDao.saveLoginUserInfo(app.db, user);
        LoginDao.saveLoginInfo(app.db, login);
        return user;
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(java.util.function.Consumer<ActionCallbackListener<T>> c) {
        AtomicReference<Object> got = new AtomicReference<>();
        c.accept(new ActionCallbackListener<T>() {
            public void onSuccess(T data) {
                got.set(data == null ? "" : data);
            }

            public void onFailure(String code, String msg) {
                got.set(new AssertionError("failed " + code + " " + msg));
            }
        });
        AppTest.waitFor("the server's answer", () -> got.get() != null);
        if (got.get() instanceof AssertionError) {
            throw (AssertionError) got.get();
        }
        return got.get() instanceof String ? null : (T) got.get();
    }

    /** Runs the IntentServices of class cls that the app has started so far (others are dropped). */
    public static void runStarted(Class<? extends android.app.IntentService> cls) {
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        for (android.content.Intent i; (i = app.getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                org.robolectric.Robolectric.buildIntentService(cls, i).create().handleIntent();
            }
        }
    }
}
