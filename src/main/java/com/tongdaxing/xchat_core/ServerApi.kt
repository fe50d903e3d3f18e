package com.tongdaxing.xchat_core

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder

object ServerApi {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Answers the JSON of a reply whose code is 200, else null and the error message. */
    fun get(path: String, params: Map<String, String?>, callback: (JSONObject?, String?) -> Unit) {
        val query = params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
        Thread {
            val json = try {
                JSONObject(URL("${WebUrl.HOST}$path?$query").readText())
            } catch (e: Exception) {
                null
            }
            val ok = json?.optInt("code") == 200
            mainHandler.post { callback(json.takeIf { ok }, if (ok) null else json?.optString("message") ?: "网络异常，请稍后重试") }
        }.start()
    }
}
