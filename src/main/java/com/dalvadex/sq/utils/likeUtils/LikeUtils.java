package com.dalvadex.sq.utils.likeUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvadex.sq.utils.DialogUtils;

/**
 * The confirm dialog before a paid action; ok runs the action and dismisses myDialog.
 */
public class LikeUtils {

    public static Dialog myDialog;

    public static void showConfirmDialog(Context context, String msg, View.OnClickListener ok) {
        DialogUtils.showConfirmDialog(context, msg, false, ok, null);
        myDialog = DialogUtils.myDialog;
    }
}
