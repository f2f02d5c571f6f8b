package com.dalvadex.sq.act.recomment.newrcm;

/**
 * Callbacks for page events. Every position is a page index, and release and selection also pass a
 * flag.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成时调用的方法
     */
    void onInitComplete();

    /**
     * 释放页面时调用的方法
     *
     * @param position 当前索引
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * @param position 当前页面索引
     */
    void onPageShow(int position);

    /**
     * 选中页面时调用的方法
     *
     * @param position 当前页面索引
     */
    void onPageSelected(int position, boolean isBottom);
}
