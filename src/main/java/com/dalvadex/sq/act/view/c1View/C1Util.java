package com.dalvadex.sq.act.view.c1View;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The coin-change tip: a pill with the message drops in at the top of the activity, stays
 * about three seconds and fades out.
 */
public class C1Util {

    public void showTips(Activity activity, String content) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float dp = activity.getResources().getDisplayMetrics().density;
        final TextView tv = new TextView(activity);
        tv.setText(content);
        tv.setTextColor(Color.WHITE);
        tv.setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (8 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6FF8A00);
        bg.setCornerRadius(20 * dp);
        tv.setBackground(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (80 * dp);
        decor.addView(tv, lp);
        tv.setAlpha(0f);
        tv.setTranslationY(-40 * dp);
        tv.animate().alpha(1f).translationY(0).setDuration(300).start();
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(tv);
                    }
                }).start();
            }
        }, 3000);
    }
}
