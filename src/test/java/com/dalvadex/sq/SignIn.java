package com.dalvadex.sq;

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

/**
 * Signs a phone user in through LoginAct's calls (LoginUtils) and stores the login as LoginAct.toMainView does; a
 * second user talks to the stand-in server directly.
 */
public final class SignIn {

    /** Signs a new phone user in. */
    public static LoginUser as(MyApp app) throws Exception {
        return as(app, "139" + (10000000 + (System.nanoTime() / 1000) % 90000000));
    }

    public static LoginUser as(MyApp app, String phone) throws Exception {
        // The screens keep the app in statics set once a process (a late answer to an earlier test's screen reads them
        // too): they get this test's app; the join flag is cleared.
        BaseFragmentAct.mApp = app;
        BaseAct.mApp = app;
        LoadChatDataUtils.isLoading = false;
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

    /** The access token of another phone user, signed in straight against the server. */
    public static String otherUser(String phone) throws Exception {
        post("/passport/sms/code", "tel", phone);
        return (String) post("/passport/sms/token", "tel", phone, "code", AppServer.start().state().smsCodes.get(phone))
                .get("access_token");
    }

    /** Posts a form to the stand-in server and returns its JSON reply. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> post(String path, String... kv) throws Exception {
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
}
