// Stands in for SmartRefreshLayout 1.x (not served by any registry): pull-to-refresh / pull-to-load-more around one scrolling view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The first child is the content. Pulled down while it is at its top (or up while at its
 * bottom) it follows the finger at half speed; let go past 64dp, it stays offset and the
 * listener is called until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    private final float mTrigger;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        mRefreshing = true;
        moveContent(mTrigger);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        moveContent(0);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDirection = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && (mDirection != 0 || startPull(ev.getY() - mDownY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy()) {
            return false;
        }
        int action = ev.getActionMasked();
        float dy = ev.getY() - mDownY;
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDirection = 0;
        } else if (mDirection != 0 || startPull(dy)) {
            View content = getChildAt(0);
            if (action == MotionEvent.ACTION_MOVE) {
                content.setTranslationY(mDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                release(action == MotionEvent.ACTION_UP && Math.abs(content.getTranslationY()) >= mTrigger);
            }
        }
        return true;
    }

    private boolean busy() {
        return getChildCount() == 0 || mRefreshing || mLoading;
    }

    private boolean startPull(float dy) {
        View content = getChildAt(0);
        if (dy > mTouchSlop && !content.canScrollVertically(-1) && mRefreshListener != null) {
            mDirection = 1;
        } else if (dy < -mTouchSlop && !content.canScrollVertically(1) && mLoadMoreListener != null) {
            mDirection = -1;
        }
        return mDirection != 0;
    }

    private void release(boolean passed) {
        int direction = mDirection;
        mDirection = 0;
        if (!passed) {
            moveContent(0);
        } else if (direction > 0) {
            autoRefresh();
        } else {
            mLoading = true;
            moveContent(-mTrigger);
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void moveContent(float y) {
        if (getChildCount() > 0) {
            getChildAt(0).animate().translationY(y);
        }
    }
}
