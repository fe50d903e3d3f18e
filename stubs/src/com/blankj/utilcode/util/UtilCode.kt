// Stand-in for the obfuscated one-letter classes of blankj utilcode (not served), on the context
// given to Utils.init.
package com.blankj.utilcode.util

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.inputmethod.InputMethodManager
import java.io.File

object Utils {
    lateinit var app: Context

    fun init(app: Context) {
        this.app = app
    }
}

object g {
    fun a(): CharSequence = Utils.app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.coerceToText(Utils.app) ?: ""
}

/** The value of parameter [name] in [text], as in "a=1&name=value", or null. */
object r {
    fun a(text: String, name: String) = Regex("(?:^|[?&\\s])" + Regex.escape(name) + "=([^&\\s]*)").find(text)?.groupValues?.get(1)
}

class z private constructor() {
    private val preferences = Utils.app.getSharedPreferences("utilcode", Context.MODE_PRIVATE)

    fun b(key: String): String? = preferences.getString(key, "")

    fun a(key: String, value: String) = preferences.edit().putString(key, value).apply()

    companion object {
        fun a() = z()
    }
}

object m {
    fun a(path: String) = File(path).takeIf { it.isFile }?.readText()

    fun a(path: String, content: String, append: Boolean) = File(path).run { if (append) appendText(content) else writeText(content) }
}

object s {
    fun a(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        activity.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(view.windowToken, 0)
    }
}

object v {
    fun a(): String = Utils.app.cacheDir.absolutePath
}
