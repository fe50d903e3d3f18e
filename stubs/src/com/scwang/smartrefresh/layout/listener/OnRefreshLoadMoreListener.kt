// Stand-in for SmartRefreshLayout's refresh and load-more listener (not served).
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshLoadMoreListener {
    fun onRefresh(refreshlayout: RefreshLayout)

    fun onLoadMore(refreshlayout: RefreshLayout)
}
