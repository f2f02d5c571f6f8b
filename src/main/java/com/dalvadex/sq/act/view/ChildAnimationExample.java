package com.dalvadex.sq.act.view;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dalvadex.sq.R;
import com.daimajia.slider.library.Animations.BaseAnimationInterface;

/**
 * Slider child animation: a slide's description is hidden while pages change and fades in once
 * the new slide is on screen.
 */
public class ChildAnimationExample implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        setDescVisible(current, false);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        setDescVisible(next, false);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        View desc = setDescVisible(view, true);
        if (desc != null) {
            ObjectAnimator.ofFloat(desc, "alpha", 0f, 1f).setDuration(500).start();
        }
    }

    private static View setDescVisible(View slide, boolean visible) {
        View desc = slide == null ? null : slide.findViewById(R.id.description_layout);
        if (desc != null) {
            desc.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return desc;
    }
}
