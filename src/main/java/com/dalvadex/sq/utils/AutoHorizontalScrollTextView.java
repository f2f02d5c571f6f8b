/*
 * A TextView that always reports itself as focused and is otherwise unchanged.
 */
package com.dalvadex.sq.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoHorizontalScrollTextView extends TextView {


    public AutoHorizontalScrollTextView(Context context) {
        super(context);
    }

    public AutoHorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHorizontalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView runs marquee scrolling only for focused or selected views, so returning true lets
     * the text scroll without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
