/*
 * Runs a product search screen. A typed keyword, a tapped tag chip or a keyword passed through
 * start sends a paged query to the presenter, and the results fill a two-column grid that replaces
 * the tag panel. Results come back through the view callbacks. These replace the list for page 0
 * and append for later pages, then advance page and close the loading dialog and refresh
 * indicators. Keywords that return results go into an in-memory history capped at 15 and shown as
 * chips; it is read from a cache file on creation and written back on destroy.
 */
package com.talvevex.ysl.ui.market.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.ysl.R
import com.talvevex.ysl.base.activity.BaseMvpYslActivity
import com.talvevex.ysl.ui.market.adapter.CommodityItemAdapter
import com.talvevex.ysl.ui.market.presenter.MarketSearchPresenter
import com.talvevex.ysl.ui.market.view.MarketSearchView
import com.talvevex.ysl.utils.ValidationUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tongdaxing.erban.libcommon.base.annotation.CreatePresenter
import com.tongdaxing.erban.libcommon.utils.LogUtil
import com.tongdaxing.xchat_core.market.bean.CommodityItemBean

@CreatePresenter(MarketSearchPresenter::class)
class MarketSearchYslActivity : BaseMvpYslActivity<MarketSearchView, MarketSearchPresenter>(), MarketSearchView {

    /**
     * Holds the grid's items: a page-0 result replaces its data and any later page is appended.
     */
    private var adapter: CommodityItemAdapter? = null
    /**
     * 缓存路径
     */
    private val cacheDir = PathUtils.getInternalAppCachePath()

    private val recordsFileName = "SearchRecords.text"

    /**
     * The single history file that loadHistory reads and saveHistory overwrites.
     */
    private val recordsFilePath = cacheDir + "/" + recordsFileName

    /**
     * 最大历史搜索条数  超过则删除最旧的一条
     */
    private val maxHistorySize = 15

    /**
     * 历史搜索列表
     */
    private var history: MutableList<String>? = null

    /**
     * 页码
     */
    private var page = 0

    /**
     * 本次搜索关键词
     */
    private var searchTag = ""

    companion object {
        /**
         * Passes the keyword under the extra "searchTag", the key onCreate reads; an empty keyword
         * opens the screen without searching.
         */
        fun start(act: Activity, tag: String) {
            val intent = Intent(act, MarketSearchYslActivity::class.java)
            intent.putExtra("searchTag", tag)
            act.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyword is only stored here, because the views that show it do not exist until
        // setContentView has run.
        intent?.let {
            it.getStringExtra("searchTag")?.let { searchTag ->
                this.searchTag = searchTag
            }
        }
        setContentView(R.layout.activity_market_search)

        // Views, adapter and listeners must be set up before initData, since initData can start a
        // search whose result is shown in the grid straight away.
        initRecyclerView()
        initListeners()
        initData()
    }

    private fun initRecyclerView() {
        // Two columns, scrolling vertically.
        findViewById<RecyclerView>(com.tongdaxing.erban.R.id.rv_search_result).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        adapter = CommodityItemAdapter(null)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Inside this listener the name adapter refers to the parameter, so getAdapter is
                // used to reach the field. An item with no goodsId opens nothing.
                getAdapter()?.getData()?.let {
                    it[position]?.let {
                        it.goodsId?.let {
                            CommodityDetailYslActivity.start(this@MarketSearchYslActivity, it)
                        }
                    }
                }
            }
        })
        findViewById<RecyclerView>(com.tongdaxing.erban.R.id.rv_search_result).adapter = adapter
    }

    fun getAdapter(): CommodityItemAdapter? {
        return adapter
    }

    private fun initListeners() {
        // Load more sends the current page unchanged; refresh resets page to 0 so that
        // showSearchResult replaces the list instead of appending.
        findViewById<SmartRefreshLayout>(com.tongdaxing.erban.R.id.srl_search_result).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // page has already advanced past the last page loaded, so this requests the next
                // one.
                mPresenter.searchGoods(searchTag, page.toString())
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 0
                loadingDialog.show(this@MarketSearchYslActivity, "正在获取数据...")
                KeyboardUtils.hideSoftInput(this@MarketSearchYslActivity)
                mPresenter.searchGoods(searchTag, page.toString())
                LogUtil.d("刷新 $searchTag $page")
            }
        })

        findViewById<TextView>(com.tongdaxing.erban.R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).text.toString().let {
                    // When checkNotEmpty returns null the search is skipped.
                    if (ValidationUtils.checkNotEmpty(it, "请输入搜索内容") == null) return@let
                    search(it)
                }
            }
        })

        findViewById<ImageView>(com.tongdaxing.erban.R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@MarketSearchYslActivity.finish()
            }
        })

        findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only clearing the field brings back the tag panel; search puts a non-empty
                // keyword into the field, so its setText does not trigger this.
                if (s?.length == 0) {
                    findViewById<FrameLayout>(com.tongdaxing.erban.R.id.fl_search_result_layout).visibility = View.GONE
                    findViewById<NestedScrollView>(com.tongdaxing.erban.R.id.ns_search_tag_layout).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun initData() {
        //加载默认搜索词 流行搜索词
        mPresenter.loadPopularTags()
        // Popular tags arrive later through showPopularTags, while history chips are built here
        // synchronously from the file.
        loadHistory()

        //根据传入的关键词 直接搜索一次
        if (searchTag.isNotEmpty()) {
            findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).setText(searchTag)
            // Puts the cursor after the last character; for "abc", lastIndex is 2, so the
            // selection is 3.
            findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).setSelection(findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).text.toString().lastIndex + 1)
            loadingDialog.show(this@MarketSearchYslActivity, "正在获取数据...")
            KeyboardUtils.hideSoftInput(this@MarketSearchYslActivity)
            page = 0
            mPresenter.searchGoods(searchTag, page.toString())
        }
    }

    /**
     * Resets paging so the result replaces the grid; the keyword reaches the history only if
     * showSearchResult receives a list.
     */
    private fun search(key: String) {
        this.searchTag = key
        findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).setText(searchTag)
        findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).setSelection(findViewById<EditText>(com.tongdaxing.erban.R.id.et_market_search_input).text.toString().lastIndex + 1)
        page = 0
        loadingDialog.show(this@MarketSearchYslActivity, "正在获取数据...")
        KeyboardUtils.hideSoftInput(this@MarketSearchYslActivity)
        mPresenter.searchGoods(key, page.toString())
    }

    /**
     * Each chip is inserted at index 0, so the last tag ends up first: [a, b, c] shows as c, b, a.
     * The chip is inflated against fl_history_search but attached to the layout passed in.
     */
    private fun addTagViews(tags: List<String>, flexboxLayout: FlexboxLayout) {
        for (tag in tags) {
            if (tag.isEmpty()) return
            //加载view
            val chip: DrawableTextView = layoutInflater.inflate(R.layout.item_search_tag, findViewById<FlexboxLayout>(com.tongdaxing.erban.R.id.fl_history_search), false) as DrawableTextView
            chip.text = tag
            chip.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    search(tag)
                }
            })
            flexboxLayout.addView(chip, 0)
        }
    }

    /**
     * History is written only here, so the file changes once per screen instance.
     */
    override fun onDestroy() {
        super.onDestroy()

        //保存搜索历史
        saveHistory()
    }

    override fun showPopularTags(list: MutableList<String>?) {
        list?.let {
            // Popular tags share the cap of 15: given 20 tags, the first 15 are shown, in reverse
            // order because of addTagViews.
            if (it.size > maxHistorySize) {
                addTagViews(it.subList(0, maxHistorySize), findViewById<FlexboxLayout>(com.tongdaxing.erban.R.id.fl_popular_search))
            } else {
                addTagViews(it, findViewById<FlexboxLayout>(com.tongdaxing.erban.R.id.fl_popular_search))
            }
        }
    }

    /**
     * A null list changes nothing. A non-null one, even an empty one, counts as success and
     * records the keyword; addHistory runs on every page, and repeat calls do nothing because of
     * its contains check.
     */
    override fun showSearchResult(commodities: MutableList<CommodityItemBean>?) {
        commodities?.let {
            addHistory(searchTag)
            findViewById<FrameLayout>(com.tongdaxing.erban.R.id.fl_search_result_layout).visibility = View.VISIBLE
            findViewById<NestedScrollView>(com.tongdaxing.erban.R.id.ns_search_tag_layout).visibility = View.GONE
            if (page == 0) {
                adapter?.setNewData(it)
            } else {
                adapter?.addData(it)
            }
            // Every page advances page, so a load-more after a short page gets an empty one rather
            // than the same page again.
            page++
            onSearchFinished()
        }
    }

    /**
     * The shared final step for success and both error paths. Both finish calls run, so whichever
     * gesture started the request ends, and the empty view appears only when the adapter holds no
     * items at all.
     */
    private fun onSearchFinished() {
        loadingDialog.dismiss()
        findViewById<SmartRefreshLayout>(com.tongdaxing.erban.R.id.srl_search_result).finishRefresh()
        findViewById<SmartRefreshLayout>(com.tongdaxing.erban.R.id.srl_search_result).finishLoadMore()
        if (adapter?.getData()?.size == 0) showEmptyView() else showContent()
    }

    override fun showError(errorMessage: String?) {
        showToast(errorMessage)
        onSearchFinished()
    }

    /**
     * page is not advanced here, so the next load more requests the same page again.
     */
    override fun showLoadMoreError(errorMessage: String?) {
        showToast(errorMessage)
        onSearchFinished()
    }

    /**
     * 加载搜索历史
     */
    private fun loadHistory() {
        // When the file is missing or empty, history starts as an empty list so that addHistory
        // can still record keywords.
        val value: String? = FileIOUtils.readFile2String(recordsFilePath)
        // An empty record holds no keyword.
        if (value.isNullOrEmpty()) {
            history = mutableListOf()
        } else {
            LogUtil.d("value =  " + value)
            // saveHistory joins entries with line breaks, which a keyword can't hold, so this
            // restores one entry per keyword.
            history = value.split("\n").toMutableList()
            history?.let {
                // Reversed, since addTagViews shows a list in reverse order; the chips then match
                // the history, newest first.
                addTagViews(it.asReversed(), findViewById<FlexboxLayout>(com.tongdaxing.erban.R.id.fl_history_search))
            }
        }
    }

    /**
     * 添加历史
     */
    private fun addHistory(key: String) {
        history?.let {
            // A keyword already in the history keeps its old position and is not moved to the
            // front.
            if (it.contains(key)) return
            // At the cap of maxHistorySize the last entry, the oldest, and its chip are dropped
            // before the new key goes to index 0, so the list never exceeds 15.
            if (it.size == maxHistorySize) {
                it.removeAt(it.lastIndex)
                findViewById<FlexboxLayout>(com.tongdaxing.erban.R.id.fl_history_search).run { removeViewAt(childCount - 1) }
            }
            // The newest keyword goes to index 0; addTagViews also inserts its chip at 0, so the
            // chip order stays in step with the list.
            it.add(0, key)
            addTagViews(listOf(key), findViewById<FlexboxLayout>(com.tongdaxing.erban.R.id.fl_history_search))
        }
    }

    /**
     * 保存历史
     */
    private fun saveHistory() {
        history?.let {
            // Writes newest first, one per line, which is the order loadHistory restores. An empty
            // history writes an empty string, which loads back as an empty list.
            val newRecordsString = it.joinToString("\n")
            LogUtil.d(" arrToString = $newRecordsString")
            // The false flag overwrites the file rather than appending, so the file holds only the
            // current list.
            FileIOUtils.writeFileFromString(recordsFilePath, newRecordsString, false)
        }
    }
}
