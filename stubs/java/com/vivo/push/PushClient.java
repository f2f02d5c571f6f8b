// Stands in for vivo push's PushClient: keeps push state and alias on this machine.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * State lives in the "vivo_push" preferences; results go to the listener passed (0 = success).
 * Nothing is delivered from here.
 */
public class PushClient {

    private static PushClient sInstance;
    private final SharedPreferences mPrefs;

    private PushClient(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    /** The vivo push service exists only on vivo phones. */
    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        mPrefs.edit().putBoolean("initialized", true).apply();
    }

    public void turnOnPush(IPushActionListener listener) {
        mPrefs.edit().putBoolean("on", true).apply();
        report(listener);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        mPrefs.edit().putString("alias", alias).apply();
        report(listener);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        mPrefs.edit().remove("alias").apply();
        report(listener);
    }

    private void report(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }
}
