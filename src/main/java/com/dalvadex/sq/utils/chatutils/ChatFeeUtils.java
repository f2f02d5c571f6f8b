package com.dalvadex.sq.utils.chatutils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.DialogUtils;

/**
 * Tells a member that the group needs a fee: recharge goes on, cancel leaves.
 */
public class ChatFeeUtils {

    public static Dialog myDialog;

    /** The group's name as title and tips as text; the listeners dismiss myDialog. */
    public static void showAlertDialog(Context context, SyLR gp, String tips, View.OnClickListener recharge, View.OnClickListener cancel) {
        DialogUtils.showConfirmDialog(context, gp.getNm(), tips, false, recharge, cancel);
        myDialog = DialogUtils.myDialog;
    }
}
