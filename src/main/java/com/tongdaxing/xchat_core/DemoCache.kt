package com.tongdaxing.xchat_core

import android.content.Context
import com.tongdaxing.xchat_core.auth.AccountInfo
import com.tongdaxing.xchat_framework.util.config.BasicConfig
import org.json.JSONObject

object DemoCache {

    private val preferences
        get() = BasicConfig.INSTANCE.appContext.getSharedPreferences("demo_cache", Context.MODE_PRIVATE)

    fun readCurrentAccountInfo(): AccountInfo? =
        preferences.getString("current_account", null)?.let { AccountInfo.fromJson(JSONObject(it)) }

    fun saveCurrentAccountInfo(accountInfo: AccountInfo?) {
        preferences.edit().putString("current_account", accountInfo?.toJson()).apply()
    }
}
