package com.dalvadex.sq.act.goods;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rotating goods line (tv_goods) of the picture wall and video screens.
 */
public class RcmScrollTextView extends OrderScrollTextView {

    public RcmScrollTextView(Context context) {
        super(context);
    }

    public RcmScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RcmScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
