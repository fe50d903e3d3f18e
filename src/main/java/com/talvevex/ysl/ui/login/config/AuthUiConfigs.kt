package com.talvevex.ysl.ui.login.config

import android.app.Activity
import cc.lkme.linkaccount.AuthUIConfig
import com.talvevex.ysl.R
import com.tongdaxing.xchat_core.WebUrl

object AuthUiConfigs {
    fun create(activity: Activity) =
        AuthUIConfig(activity.getString(R.string.app_name), WebUrl.getUserAgreement(), WebUrl.getUserPolicy_MH())
}
