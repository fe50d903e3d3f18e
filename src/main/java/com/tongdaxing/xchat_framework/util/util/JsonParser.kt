package com.tongdaxing.xchat_framework.util.util

import org.json.JSONObject

object JsonParser {
    fun parse(json: String): JSONObject = JSONObject(json)
}
