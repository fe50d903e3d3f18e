package com.talvevex.ysl.ui.market.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.talvevex.ysl.base.activity.BaseYslActivity

class CommodityDetailYslActivity : BaseYslActivity() {

    companion object {
        fun start(act: Activity, goodsId: String) {
            act.startActivity(Intent(act, CommodityDetailYslActivity::class.java).putExtra("goodsId", goodsId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("goodsId") })
    }
}
