package com.tongdaxing.erban.libcommon.utils

import android.content.Context

object SpUtils {
    fun put(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences("ysl_sp", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
