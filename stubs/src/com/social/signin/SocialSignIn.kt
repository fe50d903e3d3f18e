// Stand-in for the WeChat and QQ sign-in SDKs (sign-in services not to be had here): it answers on
// the main thread with an identity for the platform made from the device's ANDROID_ID.
package com.social.signin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings

object SocialSignIn {
    const val WECHAT = "wx"
    const val QQ = "qq"

    fun authorize(context: Context, platform: String, callback: (openId: String?, error: String?) -> Unit) {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        Handler(Looper.getMainLooper()).post { if (deviceId.isNullOrEmpty()) callback(null, "授权失败") else callback(platform + "_" + deviceId, null) }
    }
}
