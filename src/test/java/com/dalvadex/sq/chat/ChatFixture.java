package com.dalvadex.sq.chat;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.login.LoginUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The chat tests' setup: the app's own sign-in, and a second user who talks to the server directly. */
final class ChatFixture {

    /**
     * Signs phone in through LoginAct's calls (LoginUtils) and stores the login as LoginAct.toMainView does. First
     * clears the screens' static app (set once per process) and the join flag, left over from earlier tests.
     */
    static LoginUser signIn(MyApp app, String phone) throws Exception {
        BaseFragmentAct.mApp = null;
        BaseAct.mApp = null;
        LoadChatDataUtils.isLoading = false;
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
        LoginDao.deleteLoginInfo(app.db);
        UserProfileDao.deleteLoginInfo(app.db);
        UserProfileDao.saveLoginUserInfo(app.db, user);
        LoginDao.saveLoginInfo(app.db, login);
        return user;
    }

    /** The access token of another phone user, signed in straight against the server. */
    static String otherUser(String phone) throws Exception {
        post("/passport/sms/code", "tel", phone);
        return (String) post("/passport/sms/token", "tel", phone, "code", AppServer.start().state().smsCodes.get(phone))
                .get("access_token");
    }

    /** Posts a form to the stand-in server and returns its JSON reply. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppServer.PORT + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        }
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
