package com.dalvadex.sq.utils;

import android.graphics.Bitmap;

import com.dalvadex.sq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader display options, one shared instance per kind of picture.
 */
public class ImageUtil {

    private static DisplayImageOptions image, head, headF, ad, white, picWall;

    /** Pictures in lists and messages, with the empty picture as placeholder. */
    public static DisplayImageOptions getImageOptionsInstance() {
        if (image == null) {
            image = build(R.drawable.icon_empty);
        }
        return image;
    }

    /** User heads in feeds. */
    public static DisplayImageOptions getHeadOptionsInstance() {
        if (head == null) {
            head = build(R.drawable.head_no);
        }
        return head;
    }

    /** User heads in chats and profiles. */
    public static DisplayImageOptions getHeadFOptionsInstance() {
        if (headF == null) {
            headF = build(R.drawable.head_no_f);
        }
        return headF;
    }

    /** Ads: no placeholder, kept on disk for showing offline. */
    public static DisplayImageOptions getAdOptionsInstance() {
        if (ad == null) {
            ad = build(0);
        }
        return ad;
    }

    /** Pictures on white cards, with a white placeholder. */
    public static DisplayImageOptions getWhiteOptionsInstance() {
        if (white == null) {
            white = build(R.color.color_ffffff);
        }
        return white;
    }

    /** Full-screen pictures: no placeholder, full quality. */
    public static DisplayImageOptions getPicWallOptionsInstance() {
        if (picWall == null) {
            picWall = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }
        return picWall;
    }

    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
