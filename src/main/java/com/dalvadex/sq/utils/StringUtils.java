package com.dalvadex.sq.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Text, number and device helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isXiaoMi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the system reports an EMUI version, which Huawei push needs. */
    public static boolean canHuaWeiPush() {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.build.version.emui");
            return !isEmpty((String) v);
        } catch (Exception e) {
            return false;
        }
    }

    /** URL-decodes UTF-8 text such as user names from the server; undecodable text is kept. */
    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String replaceBlank(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    public static boolean isHttp(String s) {
        return s != null && s.startsWith("http");
    }

    public static boolean isMobilePhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /** Length in display units: a Chinese character counts 2, any other 1. */
    public static int getStrLength(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            n += isChinese(c) ? 2 : 1;
        }
        return n;
    }

    public static String gNumPatt(double d, String pattern) {
        return new DecimalFormat(pattern).format(d);
    }

    public static String division(int a, int b, String pattern) {
        return gNumPatt((double) a / b, pattern);
    }

    /** An amount with two decimals, e.g. "12" gives "12.00"; empty text stays empty. */
    public static String getNumWithPoint(String s) {
        return isEmpty(s) ? s : gNumPatt(Double.parseDouble(s), "0.00");
    }

    /** A count for display: 12345 gives "1.2w". */
    public static String getCntStr(int n) {
        return n < 10000 ? String.valueOf(n) : gNumPatt(n / 10000.0, "0.#") + "w";
    }

    /** The OSS thumbnail of a picture URL; other text is returned as it is. */
    public static String getThumbBmpUrl(String url) {
        if (!isHttp(url) || url.contains("x-oss-process")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_lfit,w_300";
    }

    public static String getPhotoFileName() {
        return "IMG_" + stamp() + ".jpg";
    }

    public static String getVideoFileName() {
        return "VID_" + stamp() + ".mp4";
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(r.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Creates the public Pictures/photo folder that the picker's camera writes to. */
    public static void createPhotoDir() {
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo").mkdirs();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
