package com.tongdaxing.xchat_core.market.bean

class CommodityItemBean(val goodsId: String?, val name: String?, val price: String?)
