package com.talvevex.ysl

import android.app.Application
import cc.lkme.linkaccount.LinkAccount
import com.blankj.utilcode.util.Utils
import com.tongdaxing.xchat_core.auth.AuthCoreImpl
import com.tongdaxing.xchat_core.auth.IAuthCore
import com.tongdaxing.xchat_framework.coremanager.CoreManager
import com.tongdaxing.xchat_framework.util.config.BasicConfig

class YslApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        BasicConfig.INSTANCE.appContext = this
        Utils.init(this)
        LinkAccount.init(this)
        CoreManager.registerCore(IAuthCore::class.java, AuthCoreImpl())
    }
}
