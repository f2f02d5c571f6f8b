package com.dalvadex.sq.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, int dip) {
        return StringUtils.dp2px(context, dip);
    }
}
