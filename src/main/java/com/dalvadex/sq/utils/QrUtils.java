package com.dalvadex.sq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

/**
 * Saves a QR code card as shown on screen.
 */
public class QrUtils {

    /** Draws the layout into a picture and saves it to the album. */
    public static void saveQc(Context context, LinearLayout layout) {
        Bitmap bm = Bitmap.createBitmap(Math.max(layout.getWidth(), 1), Math.max(layout.getHeight(), 1), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bm));
        FileUitl.savePicToAlbum(context, bm);
    }
}
