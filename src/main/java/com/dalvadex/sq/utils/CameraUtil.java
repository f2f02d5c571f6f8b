package com.dalvadex.sq.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves camera or picked pictures.
 */
public class CameraUtil {

    /** Writes the bitmap to path as a JPEG. */
    public static void saveBitmap(String path, Bitmap bitmap) {
        BitmapUtil.qualityCompress(bitmap, new File(path), 100);
    }
}
