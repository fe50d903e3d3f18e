package com.talvevex.ysl

import android.app.Activity
import android.os.Looper
import com.tongdaxing.xchat_core.WebUrl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Starts the app as the device does: the manifest's launcher activity, left shown. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() = assertTrue(launchApp().window.decorView.isShown)
}

fun app() = RuntimeEnvironment.getApplication()

@Suppress("UNCHECKED_CAST")
fun launchApp(): Activity {
    val intent = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().windowFocusChanged(true).get()
}

fun startServer() = YslServer.start(URL(WebUrl.HOST).port)

/** Runs the main looper until [done] holds, as the server's answers arrive. */
fun idleUntil(done: () -> Boolean = { true }) {
    for (i in 1..200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
