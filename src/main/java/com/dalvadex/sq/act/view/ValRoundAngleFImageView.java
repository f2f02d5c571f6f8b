package com.dalvadex.sq.act.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundAngleFImageView with larger corners, for group and product pictures.
 */
public class ValRoundAngleFImageView extends RoundAngleFImageView {

    public ValRoundAngleFImageView(Context context) {
        this(context, null);
    }

    public ValRoundAngleFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValRoundAngleFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }
}
