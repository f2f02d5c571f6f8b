package com.dalvadex.sq.constant;

import com.dalvadex.sq.R;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared across screens.
 */
public class Const {

    /** Screen width in pixels, set by the first screen. */
    public static int screenWidth;
    /** Backgrounds of letter heads; gpTxColor holds the text color for the same index. */
    public static final List<Integer> gpNmColor = Arrays.asList(R.color.color_2699FB, R.color.color_29BFFF,
            R.color.color_2F80ED, R.color.color_F33100, R.color.color_ffc03c, R.color.color_0694d6);
    public static final List<Integer> gpTxColor = Arrays.asList(R.color.color_ffffff, R.color.color_ffffff,
            R.color.color_ffffff, R.color.color_ffffff, R.color.color_000000, R.color.color_ffffff);
}
