package com.talvevex.ysl.utils

import android.widget.Toast
import com.tongdaxing.xchat_framework.util.config.BasicConfig

object ValidationUtils {
    fun checkNotEmpty(text: String?, message: String): String? {
        if (!text.isNullOrEmpty()) return text
        Toast.makeText(BasicConfig.INSTANCE.appContext, message, Toast.LENGTH_SHORT).show()
        return null
    }
}
