package com.dalvadex.sq.act.follow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvadex.sq.utils.OnDismissListener;

/**
 * A dialog along the bottom of the screen showing one layout. It cannot be closed by back or an
 * outside tap: giving it a dismiss listener closes it and then tells the listener.
 */
public class ReportView {
    private final Dialog mDialog;
    private final View mView;

    public ReportView(Context context, int layoutRes) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = View.inflate(context, layoutRes, null);
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        Window w = mDialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(0));
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    public void show() {
        mDialog.show();
    }

    /** Closes the dialog; the listener hears of it once it is gone. */
    public void setOnDismissListener(final OnDismissListener listener) {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(ReportView.this);
            }
        });
        mDialog.dismiss();
    }
}
