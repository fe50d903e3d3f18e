// Stand-in for an obfuscated one-letter class of blankj utilcode that no served version holds.
package com.blankj.utilcode.util

/** The value of parameter [name] in [text], as in "a=1&name=value", or null. */
object r {
    fun a(text: String, name: String) = Regex("(?:^|[?&\\s])" + Regex.escape(name) + "=([^&\\s]*)").find(text)?.groupValues?.get(1)
}
