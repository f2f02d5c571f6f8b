package com.dalvadex.sq.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.app.MyApp;

import java.io.File;

/**
 * The app's folders, file sizes and the system album. Folder paths end with '/'.
 */
public class FileUitl {

    /** Temporary files: compressed pictures, recordings, videos before upload. */
    public static String getTempFilePath() {
        return dir(new File(cacheRoot(), "temp"));
    }

    /** Downloaded videos kept for replay. */
    public static String getCacheFilePath() {
        return dir(new File(cacheRoot(), "video"));
    }

    /** Videos the user saved, in the public camera folder. */
    public static String getDownloadFilePath() {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /** Saves the picture to the album and tells the user how it went. */
    public static void savePicToAlbum(Context context, Bitmap bitmap) {
        boolean ok = savePicToAlbum2(context, bitmap);
        ToastUtil.show(context, ok ? "已保存到相册" : "保存失败");
    }

    /** Saves the picture to the album without a message; false when it failed. */
    public static boolean savePicToAlbum2(Context context, Bitmap bitmap) {
        try {
            return bitmap != null && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    StringUtils.getPhotoFileName(), null) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Adds a video file to the media store so that the gallery shows it. */
    public static void insertVideoToMediaStore(Context context, String path, long createTime, int width, int height, long duration) {
        File f = new File(path);
        long time = createTime > 0 ? createTime : System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.TITLE, f.getName());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        v.put(MediaStore.Video.Media.DATA, path);
        v.put(MediaStore.Video.Media.SIZE, f.length());
        v.put(MediaStore.Video.Media.DATE_TAKEN, time);
        v.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        v.put(MediaStore.Video.Media.WIDTH, width);
        v.put(MediaStore.Video.Media.HEIGHT, height);
        v.put(MediaStore.Video.Media.DURATION, duration);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static File cacheRoot() {
        Context c = MyApp.getContext();
        return c.getExternalCacheDir() != null ? c.getExternalCacheDir() : c.getCacheDir();
    }

    private static String dir(File f) {
        f.mkdirs();
        return f.getAbsolutePath() + "/";
    }
}
