package com.dalvadex.sq.act.publicfunc.albums;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dalvadex.sq.act.BaseAct;

/**
 * Album access.
 */
public class MyAlbumAct extends BaseAct {

    /** True when the app may read and write shared storage (pictures, downloads). */
    public static boolean checkReadPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
