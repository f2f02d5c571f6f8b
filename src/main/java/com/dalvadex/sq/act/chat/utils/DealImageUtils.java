/*
 * Prepares a chat image file and returns the path to use. A source that exists and is larger than
 * 100 KB is resized to 600 and rotated; for view types 3054 and 3056 the result is written to a
 * new temp file. A smaller source is copied to a temp file only for 3056. In every other case,
 * including a missing source, the original path is returned.
 */
package com.dalvadex.sq.act.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.CameraUtil;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;

import org.xutils.common.util.FileUtil;

/**
 *
 *  图片压缩和保存等操作
 *
 */
public class DealImageUtils {


    /**
     * 判断是否存在原文件，过大时压缩，返回处理后的文件路径
     */
    public static String dealWithBmp(Context mContext, String filePathSrc, int viewType) throws Exception {
        Bitmap bitmapNew = null;
        File preFile = new File(filePathSrc);
        if (preFile.exists()) {
            // A 102400-byte file takes the else branch, while a 102401-byte file is resized.
            if (preFile.length() > 100 * 1024) {
                bitmapNew = BitmapUtil.resizeAndRotateImage(filePathSrc, 600);
                if (3054 == viewType) {
                    // A fresh name under the temp path, so the source file is left unchanged.
                    preFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    CameraUtil.saveBitmap(preFile.getAbsolutePath(), bitmapNew);
                } else if (3056 == viewType) {
                    preFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    CameraUtil.saveBitmap(preFile.getAbsolutePath(), bitmapNew);
                }
            } else {
                if (3054 == viewType) {

                } else if (3056 == viewType) {
                    File descFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    FileUtil.copy(preFile.getAbsolutePath(), descFile.getAbsolutePath());
                    preFile = descFile;
                }
            }
        } else {
            // A missing source is only logged, and the same path is still returned.
            Log.e("DealImageUtils", "not found=" + filePathSrc);
        }
        // The resized bitmap is recycled after saving; it is also recycled for other view types,
        // where it was never written.
        if (null != bitmapNew) {
            if (!bitmapNew.isRecycled()) {
                bitmapNew.recycle();
            }
        }
        return preFile.getAbsolutePath();
    }
}
