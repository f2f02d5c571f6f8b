package com.dalvadex.sq.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The installed app's version and a short description of the device.
 */
public class AppInfoUtil {

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    /** e.g. "Xiaomi MI 8;Android 10;7.5.12". */
    public static String getMechineInfo(Context context) {
        PackageInfo info = info(context);
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE
                + ";" + (info == null ? "" : info.versionName);
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
