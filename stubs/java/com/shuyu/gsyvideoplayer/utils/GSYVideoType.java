// Stands in for GSYVideoPlayer's GSYVideoType: how the players render and fit the video.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** Fits the whole frame in the view. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Fills the view, cropping what overflows. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;
    private static boolean sMediaCodecTexture;

    /** Render on a TextureView rather than a SurfaceView. */
    public static void enableMediaCodecTexture() {
        sMediaCodecTexture = true;
    }

    public static boolean isMediaCodecTexture() {
        return sMediaCodecTexture;
    }

    public static void setShowType(int showType) {
        sShowType = showType;
    }

    public static int getShowType() {
        return sShowType;
    }
}
