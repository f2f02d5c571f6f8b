package com.dalvadex.sq.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

/**
 * Slides a side panel (red packet, activity) out to the right or back in from the right.
 */
public class AnimateUtil {

    /** 0 while the last animated panel is shown, 1 after it slid out. */
    public static int redShowSt;

    public static void createRedAni(Context context, final View view) {
        final boolean hide = view.getVisibility() == View.VISIBLE && view.getTranslationX() == 0;
        float width = context.getResources().getDisplayMetrics().widthPixels;
        redShowSt = hide ? 1 : 0;
        view.animate().cancel();
        if (!hide) {
            view.setTranslationX(width);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().translationX(hide ? width : 0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    view.setVisibility(View.GONE);
                    view.setTranslationX(0);
                }
            }
        }).start();
    }
}
