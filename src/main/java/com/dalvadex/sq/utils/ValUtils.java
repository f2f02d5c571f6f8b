package com.dalvadex.sq.utils;

import android.graphics.Bitmap;

/**
 * State shared between screens for the life of the process.
 */
public class ValUtils {

    public static boolean isDelMsg;
    public static boolean isOpeningTw;
    public static boolean isPlayVideoOnIjkp;
    public static boolean isRcmToGrp;
    public static boolean isShowExLogoutTips;
    public static boolean isUsrLogout;
    public static boolean isLoginForRcm;
    public static boolean selectMineFmt;
    /** Screen positions measured for the user guide. */
    public static int rcmLinkY;
    public static int guideSqX;
    public static int guideSqY;
    /** Pictures of the post and of its product, kept for sharing. */
    public static Bitmap bitmap;
    public static Bitmap probt;
}
