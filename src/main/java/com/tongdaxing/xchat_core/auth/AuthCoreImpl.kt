package com.tongdaxing.xchat_core.auth

import com.social.signin.SocialSignIn
import com.tongdaxing.xchat_core.DemoCache
import com.tongdaxing.xchat_core.ServerApi
import com.tongdaxing.xchat_framework.coremanager.CoreManager
import com.tongdaxing.xchat_framework.util.config.BasicConfig

class AuthCoreImpl : IAuthCore {

    override fun oneLogin(operatorCode: String?, gwAuth: String?, accessToken: String?) =
        login("acc/oneLogin", mapOf("operator" to operatorCode, "gwAuth" to gwAuth, "token" to accessToken))

    override fun wxLogin() = thirdLogin(SocialSignIn.WECHAT)

    override fun qqLogin() = thirdLogin(SocialSignIn.QQ)

    private fun thirdLogin(platform: String) {
        SocialSignIn.authorize(BasicConfig.INSTANCE.appContext, platform) { openId, error ->
            if (openId == null) {
                CoreManager.notifyClients(IAuthClient::class.java, "onLoginFail", error)
            } else {
                login("acc/thirdLogin", mapOf("type" to platform, "openId" to openId))
            }
        }
    }

    private fun login(path: String, params: Map<String, String?>) {
        ServerApi.get(path, params) { json, error ->
            if (json == null) {
                CoreManager.notifyClients(IAuthClient::class.java, "onLoginFail", error)
            } else {
                val accountInfo = AccountInfo.fromJson(json.getJSONObject("data"))
                DemoCache.saveCurrentAccountInfo(accountInfo)
                CoreManager.notifyClients(IAuthClient::class.java, "onLogin", accountInfo)
            }
        }
    }
}
