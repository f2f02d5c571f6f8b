package com.dalvadex.sq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file holding String, Integer, Long, Float and Boolean values.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor e = sp.edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            e.remove(key);
        } else {
            e.putString(key, value.toString());
        }
        e.apply();
    }

    /** The stored value, or def when the key is absent. */
    public Object getSharedPreference(String key, Object def) {
        return sp.contains(key) ? sp.getAll().get(key) : def;
    }
}
