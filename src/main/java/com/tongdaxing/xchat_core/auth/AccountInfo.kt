package com.tongdaxing.xchat_core.auth

import org.json.JSONObject

data class AccountInfo(val uid: Long, val ticket: String) {

    fun toJson(): String = JSONObject().put("uid", uid).put("ticket", ticket).toString()

    companion object {
        fun fromJson(json: JSONObject) = AccountInfo(json.getLong("uid"), json.getString("ticket"))
    }
}
