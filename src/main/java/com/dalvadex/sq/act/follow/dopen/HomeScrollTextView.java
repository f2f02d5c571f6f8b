/*
 * Shows one line of text from a list and, at random intervals, swaps it for a randomly chosen
 * entry by sliding two stacked TextViews upward together. setList must run before startScroll,
 * since both it and the scheduled Runnable read list without a null check. startScroll posts the
 * Runnable once after one second, and each run then reposts itself on the same Handler until
 * stopScroll removes it. isShow records which of the two views is currently in place.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

public class HomeScrollTextView extends LinearLayout {

    private TextView mBannerTV1;

    private TextView mBannerTV2;

    private Handler handler;

    private Runnable runnable;

    private List<String> list;

    /**
     * False while mBannerTV1 is the view in place; each tick flips it, so true means mBannerTV2
     * has just slid in.
     */
    private boolean isShow = false;

    private int position = 0;

    private int startY1;
    private int endY1;

    private int startY2;
    private int endY2;

    /**
     * Travel distance in pixels, used as the start or end translationY of both views.
     */
    private int offsetY = 100;

    /**
     * Keeps repeated startScroll calls from starting a second self-reposting chain of the
     * Runnable.
     */
    private boolean hasPostRunnable = false;

    public HomeScrollTextView(Context context) {
        this(context, null);
    }

    public HomeScrollTextView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public HomeScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        View v = LayoutInflater.from(context).inflate(R.layout.layout_scroll_text_home, this);
        mBannerTV1 = (TextView) v.findViewById(R.id.tv_banner1);
        mBannerTV2 = (TextView) v.findViewById(R.id.tv_banner2);

        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                isShow = !isShow;

                if (position == list.size() - 1) {
                    // 如果当前index 为数组的最后，那么切换到数组的第一个位置
                    position = 0;
                }

                try {
                    // 随机
                    int randomIndex = (int) (Math.random() * list.size());

                    // The new text goes to the view about to slide in: mBannerTV2 when isShow
                    // became true, mBannerTV1 otherwise. A failure here is swallowed and the
                    // animation still runs.
                    if (isShow) {
                        mBannerTV2.setText(StringUtils.decode(list.get(randomIndex)));

                    } else {
                        mBannerTV1.setText(StringUtils.decode(list.get(randomIndex)));
                    }
                } catch (Exception e) {

                }

                // With isShow true, mBannerTV1 goes from 0 to -offsetY (out upward) while
                // mBannerTV2 goes from offsetY to 0 (in from below); with false the roles swap.
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY : 0;

                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mBannerTV1, "translationY", startY1, endY1);
                objectAnimator1.setDuration(300).start();

                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : -offsetY;

                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mBannerTV2, "translationY", startY2, endY2);
                objectAnimator2.setDuration(300).start();

                double random = Math.random() * 3 + 3; // 随机间隔 3~5 秒
                // Truncation turns the range 3.0 to just under 6.0 into 3, 4 or 5; e.g. a random
                // value of 0.7 gives 5.1, so the delay is 5000 ms.
                int rTime = (int) random;
                handler.postDelayed(runnable, rTime * 1000);
            }

        };

    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
        // Only lists of two or more are extended, e.g. [a, b] becomes [a, b, a]; the list is
        // stored, not copied, so the caller's own list grows.
        if (list.size() > 1) {
            // 首尾相连
            list.add(list.get(0));
            mBannerTV1.setText(StringUtils.decode(list.get(0)));

        }
    }

    /**
     * Throws if list is empty or was never set.
     */
    public void startScroll() {

        // 默认显示index 0 的文字
        mBannerTV1.setText(StringUtils.decode(list.get(0)));

        // 如果只有一条数据，则不需要处理滚动了
        if (list.size() > 1) {
            if (!hasPostRunnable) {
                hasPostRunnable = true;
                handler.postDelayed(runnable, 1000);
            }
        } else {
            // A one-item list clears the flag but does not remove any run already posted.
            hasPostRunnable = false;
        }

    }

    public void stopScroll() {

        // Removes the pending run, which ends the cycle since each run posts the next one.
        handler.removeCallbacks(runnable);
        hasPostRunnable = false;
    }

}
