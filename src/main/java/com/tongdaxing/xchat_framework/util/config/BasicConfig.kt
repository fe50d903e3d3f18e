package com.tongdaxing.xchat_framework.util.config

import android.content.Context

enum class BasicConfig {
    INSTANCE;

    lateinit var appContext: Context

    var channel: String? = null
        private set

    fun setChannel(channel: String) {
        this.channel = channel
    }
}
