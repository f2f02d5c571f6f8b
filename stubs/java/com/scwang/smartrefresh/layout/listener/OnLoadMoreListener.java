// Stands in for SmartRefreshLayout's OnLoadMoreListener (SmartRefreshLayout 1.x is not served by any registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
