package com.dalvadex.sq.act.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the lines given to setList one at a time; after startScroll each next line slides up
 * into place every three seconds, wrapping to the first.
 */
public class OrderScrollTextView extends TextView {
    private List<String> list;
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % list.size();
            setText(list.get(position));
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(300).start();
            postDelayed(this, 3000);
        }
    };

    public OrderScrollTextView(Context context) {
        super(context);
    }

    public OrderScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setList(List<String> list) {
        this.list = list;
        position = 0;
        setText(list.isEmpty() ? "" : list.get(0));
    }

    /** Starts the rotation; a list of one line just stays shown. */
    public void startScroll() {
        removeCallbacks(next);
        if (list != null && list.size() > 1) {
            postDelayed(next, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
