package com.tongdaxing.erban.libcommon.utils

import android.util.Log

object Logger {
    fun d(msg: String) {
        Log.d("Logger", msg)
    }
}
