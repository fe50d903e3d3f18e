// Stand-in for SmartRefreshLayout (not served): autoRefresh()/autoLoadMore() call the listener as
// the pull gestures would, unless one is running; finishRefresh()/finishLoadMore() end it.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), RefreshLayout {

    private var listener: OnRefreshLoadMoreListener? = null
    private var running = false

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) {
        this.listener = listener
    }

    fun autoRefresh() = pull { listener?.onRefresh(this) }

    fun autoLoadMore() = pull { listener?.onLoadMore(this) }

    private fun pull(action: () -> Unit) {
        if (running) return
        running = true
        action()
    }

    /**
     * This stub returns nothing here, whereas SmartRefreshLayout's finishRefresh returns the
     * layout for chaining.
     */
    override fun finishRefresh() {
        running = false
    }

    override fun finishLoadMore() {
        running = false
    }
}
