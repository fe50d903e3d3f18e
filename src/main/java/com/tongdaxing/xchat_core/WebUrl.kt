package com.tongdaxing.xchat_core

import com.tongdaxing.erban.R
import com.tongdaxing.xchat_framework.util.config.BasicConfig

object WebUrl {
    /** The app's server, set as server_url in res/values/strings.xml. */
    val HOST: String
        get() = BasicConfig.INSTANCE.appContext.getString(R.string.server_url)

    fun getUserAgreement() = HOST + "agreement.html"

    fun getUserPolicy_MH() = HOST + "policy.html"
}
