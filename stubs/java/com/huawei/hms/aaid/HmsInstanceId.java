// Stands in for Huawei HMS's HmsInstanceId: hands out push tokens kept on this machine.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

/**
 * One token per app id and scope, made on first request and kept in the "hms_token" preferences
 * until deleteToken.
 */
public class HmsInstanceId {

    private final SharedPreferences mPrefs;

    private HmsInstanceId(Context context) {
        mPrefs = context.getSharedPreferences("hms_token", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        String key = key(appId, scope);
        String token = mPrefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            mPrefs.edit().putString(key, token).apply();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        mPrefs.edit().remove(key(appId, scope)).apply();
    }

    private static String key(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("app id is empty");
        }
        return appId + "/" + scope;
    }
}
