package com.tongdaxing.xchat_core.auth

interface IAuthClient {
    fun onLogin(accountInfo: AccountInfo)

    fun onLoginFail(error: String)
}
