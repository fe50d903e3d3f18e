package com.talvevex.ysl.ui.market.view

import com.tongdaxing.xchat_core.market.bean.CommodityItemBean

interface MarketSearchView {
    fun showPopularTags(list: MutableList<String>?)

    fun showSearchResult(commodities: MutableList<CommodityItemBean>?)

    fun showError(errorMessage: String?)

    fun showLoadMoreError(errorMessage: String?)
}
