/*
 * Gives ViewPager pages a depth effect. Pages left of center slide normally, while the page coming
 * in from the right is held in place, fades and shrinks toward half size as the front page slides
 * away.
 */
package com.dalvadex.sq.act.publicfunc.picwall;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Pages beyond one page width are only made transparent, so any translation or scale they
        // got earlier stays set.
        if(position < -1) {
            // [-Infinity，-1)
            // 这个页面在屏幕以外，设为完全透明
            view.setAlpha(0);
        } else if(position <= 0) {
            // [-1,0]
            // 这个页面正在往左边滑动，使用默认的滑动效果
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if(position <= 1) {
            // (0,1]
            // 这个页面正在往右边偏移 ，我们想要对他进行缩放并淡出效果
            view.setAlpha(1 - position);
            // Moving the page left by position times its width cancels the pager's own scroll
            // offset, so the page stays put behind the one sliding over it.
            view.setTranslationX(pageWidth * -position);
            // Scale falls linearly from 1 at position 0 to MIN_SCALE at position 1. For example,
            // at position 0.5 it is 0.5 + 0.5 * 0.5 = 0.75.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);//缩放Y轴
        } else {
            // (1,+Infinity]
            // 这种页面已经在屏幕之外了,我们要隐藏他们
            view.setAlpha(0);
        }
    }
}
