package com.talvevex.ysl.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talvevex.ysl.base.activity.BaseYslActivity

class CommonWebViewYslActivity : BaseYslActivity() {

    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, CommonWebViewYslActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { webViewClient = WebViewClient(); loadUrl(intent.getStringExtra("url")!!) })
    }
}
