package com.dalvadex.sq.act.view.circle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head of the red packet intro (fmt_redp).
 */
public class CircleImageView extends CircleImage {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
