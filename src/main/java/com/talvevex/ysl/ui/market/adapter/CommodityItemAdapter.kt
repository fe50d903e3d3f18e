package com.talvevex.ysl.ui.market.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.ysl.R
import com.tongdaxing.xchat_core.market.bean.CommodityItemBean

class CommodityItemAdapter(data: List<CommodityItemBean>?) :
    BaseQuickAdapter<CommodityItemBean, BaseViewHolder>(R.layout.item_commodity, data) {

    override fun convert(helper: BaseViewHolder, item: CommodityItemBean) {
        helper.setText(R.id.tv_goods, item.name + "  ¥" + item.price)
    }
}
