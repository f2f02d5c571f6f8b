package com.dalvadex.sq.act.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

/**
 * Phone sign-in: text a code, trade it for tokens, refresh them, load the profile. Each reply goes
 * to the listener on the calling thread; a failed request calls onFailure.
 */
public class LoginUtils {

    /**
     * Asks for a code texted to phone. inviteCode goes along once the server asked for one (error
     * "-99"). The reply Message (JSON in obj) is handed back as it came.
     */
    public static void getCodeForPhoneLogin(Context context, String phone, String inviteCode, final ActionCallbackListener<Message> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/sms/code");
        params.addBodyParameter("tel", phone);
        if (inviteCode != null) params.addBodyParameter("inviteCode", inviteCode);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.obj != null) listener.onSuccess(msg);
                else listener.onFailure(null, null);
            }
        }, null, null);
    }

    public static void loginTask(Context context, String phone, String code, ActionCallbackListener<LoginResponse> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/sms/token");
        params.addBodyParameter("tel", phone);
        params.addBodyParameter("code", code);
        HttpUtil.getInstance().HttpPost(params, tokenHandler(listener), null, null);
    }

    public static void refreshtoken(Context context, String refreshToken, ActionCallbackListener<LoginResponse> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/refresh/token");
        params.addBodyParameter("refresh_token", refreshToken);
        HttpUtil.getInstance().HttpPost(params, tokenHandler(listener), null, null);
    }

    /**
     * The profile of the user holding accessToken; only error "0" counts as success.
     */
    public static void loadUserInfo(Context context, String accessToken, final ActionCallbackListener<LoginUser> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_ssl_service_url) + "/base/profile/v2/gUp");
        params.addBodyParameter("access_token", accessToken);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUser user = msg.what == 0 && msg.obj != null ? LoginUser.fromJson(msg.obj.toString()) : null;
                if (user != null && "0".equals(user.getError())) listener.onSuccess(user);
                else listener.onFailure(null, null);
            }
        }, null, null);
    }

    /**
     * Any parsed token reply goes to onSuccess, whatever its error; the caller checks it.
     */
    private static Handler tokenHandler(final ActionCallbackListener<LoginResponse> listener) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginResponse resp = msg.what == 0 && msg.obj != null ? LoginResponse.fromJson(msg.obj.toString()) : null;
                if (resp != null) listener.onSuccess(resp);
                else listener.onFailure(null, null);
            }
        };
    }
}
