package com.talvevex.ysl

import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.*
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talvevex.ysl.ui.market.activity.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MarketSearchTest {
    @Before
    fun setUp() = startServer()

    private fun open(tag: String) = launchApp().let {
        MarketSearchYslActivity.start(it, tag)
        Robolectric.buildActivity(MarketSearchYslActivity::class.java, shadowOf(it).nextStartedActivity).setup()
    }

    private fun MarketSearchYslActivity.results() = getAdapter()!!.itemCount

    private fun MarketSearchYslActivity.input() = findViewById<EditText>(R.id.et_market_search_input)

    private fun MarketSearchYslActivity.chips(id: Int) = findViewById<ViewGroup>(id).run { List(childCount) { (getChildAt(it) as TextView).text.toString() } }

    private fun MarketSearchYslActivity.type(text: String) {
        input().setText(text)
        findViewById<View>(R.id.tv_confirm).performClick()
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun openingWithATagSearchesIt() {
        val activity = open("连衣裙").get()
        assertEquals("连衣裙", activity.input().text.toString())
        idleUntil { activity.results() == 20 }
        val untagged = open("").get()
        idleUntil { untagged.chips(R.id.fl_popular_search).isNotEmpty() }
        assertEquals(0, untagged.results())
    }

    @Test
    fun popularTagsAreCappedAt15() {
        val activity = open("").get()
        idleUntil { activity.chips(R.id.fl_popular_search).size == 15 }
    }

    @Test
    fun typedSearch() {
        val activity = open("").get()
        activity.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        activity.type("耳机")
        assertEquals(20, activity.results())
    }

    @Test
    fun resultsRefreshLoadMoreErrorAndEmpty() {
        val activity = open("连衣裙").get()
        idleUntil { activity.results() == 20 }
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.srl_search_result)
        refresh.autoLoadMore()
        idleUntil { activity.results() == 30 }
        val empty = activity.findViewById<View>(R.id.tv_empty).apply { visibility = View.VISIBLE }
        refresh.autoLoadMore()
        idleUntil { empty.visibility == View.GONE }
        assertEquals(30, activity.results())
        refresh.autoRefresh()
        idleUntil { activity.results() == 20 }
        activity.type(" ")
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        activity.type("不存在")
        assertTrue(activity.findViewById<View>(R.id.tv_empty).isShown)
    }

    @Test
    fun historyIsNewestFirstCappedAndRestored() {
        val controller = open("")
        (1..16).forEach { controller.get().type("k$it") }
        controller.get().type("k15")
        val expected = (16 downTo 2).map { "k$it" }
        assertEquals(expected, controller.get().chips(R.id.fl_history_search))
        controller.pause().stop().destroy()
        val reopened = open("").get()
        assertEquals(expected, reopened.chips(R.id.fl_history_search))
        reopened.findViewById<ViewGroup>(R.id.fl_history_search).getChildAt(1).performClick()
        assertEquals("k15", reopened.input().text.toString())
    }

    @Test
    fun resultOpensDetailClearingShowsTagsBackCloses() {
        val activity = open("连衣裙").get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_search_result)
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(CommodityDetailYslActivity::class.java.name, detail.component!!.className)
        assertEquals("1", detail.getStringExtra("goodsId"))
        activity.input().setText("")
        assertTrue(activity.findViewById<View>(R.id.ns_search_tag_layout).isShown)
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
