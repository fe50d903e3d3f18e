// Stand-in for SmartRefreshLayout's RefreshLayout interface (not served).
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    fun finishRefresh()

    fun finishLoadMore()
}
