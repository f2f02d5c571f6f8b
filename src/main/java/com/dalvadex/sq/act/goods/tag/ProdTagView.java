package com.dalvadex.sq.act.goods.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalvadex.sq.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

/**
 * A product's types as tags laid out in wrapping rows; a tap is reported with the tapped tag.
 */
public class ProdTagView extends ViewGroup {
    private final int gap;
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(TagItemView view, Tag tag);
    }

    public ProdTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = StringUtils.dp2px(context, 8);
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagItemView item = new TagItemView(getContext());
            item.setText(tag.getTitle());
            item.setTag(tag);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(item, tag);
                }
            });
            addView(item);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /** The tag's view, found by the Tag object given to setTags. */
    public View getViewByTag(Tag tag) {
        return findViewWithTag(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** Walks the children row by row, laying them out if asked; returns the height used. */
    private int place(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }
}
