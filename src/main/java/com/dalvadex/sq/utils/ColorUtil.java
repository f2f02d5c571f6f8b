package com.dalvadex.sq.utils;

import android.graphics.Color;

public class ColorUtil {

    /** "#RRGGBB", "#AARRGGBB" or the same without '#' to a color int. */
    public static int HextoColor(String hex) {
        return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }
}
