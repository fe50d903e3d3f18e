package com.tongdaxing.xchat_core.auth

interface IAuthCore {
    fun oneLogin(operatorCode: String?, gwAuth: String?, accessToken: String?)

    fun wxLogin()

    fun qqLogin()
}
