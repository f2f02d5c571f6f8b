package com.dalvadex.sq.act.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose four corners are clipped round.
 */
public class RoundAngleFImageView extends ImageView {
    /** Corner radius in pixels. */
    protected float radius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleFImageView(Context context) {
        this(context, null);
    }

    public RoundAngleFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
