package com.dalvadex.sq.act.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinner, a message and a line for progress text such as "50%".
 */
public class MyProgressDialog extends Dialog {
    /** Progress line under the message; callers set it while work runs. */
    public TextView tv_progress_text;

    /**
     * @param indeterminate true shows the spinning wheel above the message
     */
    public MyProgressDialog(Context context, String content, boolean indeterminate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding((int) (20 * dp), (int) (16 * dp), (int) (20 * dp), (int) (16 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);
        if (indeterminate) {
            box.addView(new ProgressBar(context));
        }
        TextView tvContent = new TextView(context);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setText(content);
        box.addView(tvContent);
        tv_progress_text = new TextView(context);
        tv_progress_text.setTextColor(Color.WHITE);
        box.addView(tv_progress_text);
        setContentView(box);
    }
}
