package com.dalvadex.sq.feed;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.act.login.LoginUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** Signs a new phone user in through LoginAct's calls (LoginUtils) and stores the login as LoginAct.toMainView does. */
final class FeedLogin {

    static LoginUser signIn(MyApp app) throws Exception {
        String phone = "138" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        AtomicReference<Object> got = new AtomicReference<>();
        LoginUtils.getCodeForPhoneLogin(app, phone, null, listener(got));
        AppTest.waitFor("the sms code", () -> got.get() != null);
        got.set(null);
        LoginUtils.loginTask(app, phone, AppServer.start().state().smsCodes.get(phone), listener(got));
        AppTest.waitFor("the token", () -> got.get() != null);
        LoginResponse login = (LoginResponse) got.get();
        got.set(null);
        LoginUtils.loadUserInfo(app, login.getAccess_token(), listener(got));
        AppTest.waitFor("the profile", () -> got.get() != null);
        LoginUser user = (LoginUser) got.get();
        LoginDao.deleteLoginInfo(app.db);
        UserProfileDao.deleteLoginInfo(app.db);
        UserProfileDao.saveLoginUserInfo(app.db, user);
        LoginDao.saveLoginInfo(app.db, login);
        return user;
    }

    /**
     * A post of user token as TwCommitService sends it (form fields of /god/suggest/pubSuggest), then passed by the
     * review ("Y"); returns its mid.
     */
    static String publish(String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppServer.PORT + "/god/suggest/pubSuggest").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("access_token=" + token + "&" + form).getBytes(StandardCharsets.UTF_8));
        String mid = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("mid");
        AppServer.start().state().posts.get(mid).put("st", "Y");
        return mid;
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
