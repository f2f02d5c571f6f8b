package com.dalvadex.sq.act.publicfunc;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * For full-screen windows, where adjustResize does nothing: whenever the visible window area
 * changes, the given view's height is cut to end at the top of the soft keyboard.
 */
public class AndroidBug5497Workaround {
    private final View mView;
    private int mPrevUsable;

    public static void assistActivity(View view) {
        new AndroidBug5497Workaround(view);
    }

    private AndroidBug5497Workaround(View view) {
        mView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        int usable = r.bottom - r.top;
        if (usable == mPrevUsable) {
            return;
        }
        mPrevUsable = usable;
        int full = mView.getRootView().getHeight();
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // More than a quarter of the screen hidden means the keyboard is up.
        lp.height = full - usable > full / 4 ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
        mView.requestLayout();
    }
}
