package com.tongdaxing.erban.libcommon.utils

import android.util.Log

object LogUtil {
    fun d(msg: String) {
        Log.d("LogUtil", msg)
    }
}
