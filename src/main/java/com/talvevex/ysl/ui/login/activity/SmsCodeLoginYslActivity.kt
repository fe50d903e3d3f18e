package com.talvevex.ysl.ui.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talvevex.ysl.base.activity.BaseYslActivity

/** The SMS code login screen; its login flow is not part of this app yet. */
class SmsCodeLoginYslActivity : BaseYslActivity() {

    object SmsCodeLoginNavigator {
        fun start(context: Context) {
            context.startActivity(Intent(context, SmsCodeLoginYslActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("短信验证码登录")
    }
}
