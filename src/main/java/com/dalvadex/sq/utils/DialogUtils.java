package com.dalvadex.sq.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;

import java.math.BigInteger;


/**
 * Progress, message and confirm dialogs. The confirm and choose dialogs are kept in myDialog, and
 * their buttons close them after calling the listener. A context that is not an Activity gets a
 * toast instead of a dialog; calls from other threads run on the main thread.
 */
public class DialogUtils {

    public static Dialog myDialog;
    /** The one progress dialog on screen; the tag names who asked for it and any tag closes it. */
    private static Dialog progress;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void showProgress(final String tag, final Context context, final String msg, final boolean cancelable) {
        runOnMain(() -> {
            if (!(context instanceof Activity)) {
                return;
            }
            dismiss(progress);
            ProgressDialog pd = new ProgressDialog(context);
            pd.setMessage(msg);
            pd.setCancelable(cancelable);
            pd.setCanceledOnTouchOutside(false);
            progress = pd;
            pd.show();
        });
    }

    public static void showProgressWithContent(String tag, Context context, String content, boolean cancelable) {
        showProgress(tag, context, content, cancelable);
    }

    public static void disProgress(final String tag) {
        disProgress();
    }

    public static void disProgress() {
        runOnMain(() -> {
            dismiss(progress);
            progress = null;
        });
    }

    public static void showMessage(final Context context, final String msg) {
        runOnMain(() -> {
            if (context instanceof Activity) {
                new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
            } else {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showConfirmDialog(Context context, String msg) {
        confirm(context, null, msg, true, null, null, null);
    }

    /**
     * singleBtn true shows only the OK button; a null listener just closes the dialog.
     */
    public static void showConfirmDialog(Context context, String msg, boolean singleBtn, View.OnClickListener ok, View.OnClickListener cancel) {
        confirm(context, null, msg, singleBtn, ok, cancel, null);
    }

    public static void showConfirmDialog(Context context, String title, String msg, boolean singleBtn, View.OnClickListener ok, View.OnClickListener cancel) {
        confirm(context, title, msg, singleBtn, ok, cancel, null);
    }

    public static void showConfirmDialog(Context context, String msg, boolean singleBtn, View.OnClickListener ok, View.OnClickListener cancel, String okText) {
        confirm(context, null, msg, singleBtn, ok, cancel, okText);
    }

    private static void confirm(final Context context, final String title, final String msg, final boolean singleBtn,
                                final View.OnClickListener ok, final View.OnClickListener cancel, final String okText) {
        runOnMain(() -> {
            if (!(context instanceof Activity)) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                    .setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok), click(ok));
            if (!singleBtn) {
                b.setNegativeButton(android.R.string.cancel, click(cancel));
            }
            myDialog = b.show();
        });
    }

    /**
     * A list of one or two choices; a null second text shows only the first.
     */
    public static void showChooseDialog(final Context context, final String one, final String two,
                                        final View.OnClickListener oneListener, final View.OnClickListener twoListener) {
        runOnMain(() -> {
            String[] items = two == null ? new String[]{one} : new String[]{one, two};
            myDialog = new AlertDialog.Builder(context).setItems(items, (d, which) -> {
                View.OnClickListener l = which == 0 ? oneListener : twoListener;
                if (l != null) {
                    l.onClick(((AlertDialog) d).getListView());
                }
            }).show();
        });
    }

    /**
     * Asks for a quantity; the entry, capped at max, goes to onSuccess.
     */
    public static void showProdCntDialog(final Context context, final String msg, final String max, final ActionCallbackListener<String> listener) {
        runOnMain(() -> {
            final EditText et = new EditText(context);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setHint(max);
            myDialog = new AlertDialog.Builder(context).setMessage(msg).setView(et)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        String n = et.getText().toString().trim();
                        if (n.length() > 0 && new BigInteger(n).compareTo(new BigInteger(max)) > 0) {
                            n = max;
                        }
                        listener.onSuccess(n);
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        });
    }

    private static DialogInterface.OnClickListener click(final View.OnClickListener l) {
        return l == null ? null : (d, which) -> l.onClick(((AlertDialog) d).getButton(which));
    }

    private static void dismiss(Dialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
