package com.talvevex.ysl.ui.market.presenter

import com.talvevex.ysl.ui.market.view.MarketSearchView
import com.tongdaxing.erban.libcommon.base.AbstractMvpPresenter
import com.tongdaxing.xchat_core.ServerApi
import com.tongdaxing.xchat_core.market.bean.CommodityItemBean

class MarketSearchPresenter : AbstractMvpPresenter<MarketSearchView>() {

    fun loadPopularTags() {
        ServerApi.get("market/tags", emptyMap()) { json, _ ->
            val tags = json?.getJSONArray("data") ?: return@get
            mvpView?.showPopularTags(MutableList(tags.length()) { tags.getString(it) })
        }
    }

    /** An error on page 0 goes to showError, on a later page to showLoadMoreError. */
    fun searchGoods(key: String, page: String) {
        ServerApi.get("market/search", mapOf("key" to key, "page" to page)) { json, error ->
            val goods = json?.getJSONArray("data")
            if (goods == null) {
                if (page == "0") mvpView?.showError(error) else mvpView?.showLoadMoreError(error)
            } else {
                mvpView?.showSearchResult(MutableList(goods.length()) {
                    val item = goods.getJSONObject(it)
                    CommodityItemBean(item.getString("goodsId"), item.getString("name"), item.getString("price"))
                })
            }
        }
    }
}
