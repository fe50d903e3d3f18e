package com.talvevex.ysl

import android.Manifest.permission.*
import android.app.Activity
import android.app.AlertDialog
import android.content.*
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.*
import android.webkit.WebView
import android.widget.CheckBox
import com.blankj.utilcode.util.SPUtils
import com.talvevex.ysl.ui.login.activity.*
import com.talvevex.ysl.ui.web.CommonWebViewYslActivity
import com.tongdaxing.xchat_core.*
import com.tongdaxing.xchat_core.auth.AccountInfo
import com.tongdaxing.xchat_framework.util.config.BasicConfig
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class LoginTypeSelectTest {
    @Before
    fun setUp() = startServer()

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The login screen with the agreement ticked, on a phone with a SIM and the given number. */
    private fun agreedOnPhone(number: String?, launch: () -> Activity = ::launchApp): Activity {
        shadowOf(app()).grantPermissions(READ_PHONE_STATE)
        shadowOf(app().getSystemService(TelephonyManager::class.java)).apply { setSimOperator("46011"); setLine1Number(number) }
        return launch().apply { tap(R.id.cb_protocol_confirm) }
    }

    @Test
    fun opensAndAsksPermissions() {
        val activity = launchApp()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3) { -1 })
        assertEquals(app().getString(R.string.ask_again), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clipboardCodesAreStoredOnce() {
        val clipboard = app().getSystemService(ClipboardManager::class.java)
        for (text in listOf("https://a.cn/?xyyyaoqing=AB12&xyycps=77", "xyyyaoqing=CD34&xyycps=88")) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
            launchApp()
        }
        assertEquals(listOf("AB12", "cps_77", "cps_77"), listOf(SPUtils.getInstance().getString("value_invitation_code"), SPUtils.getInstance().getString("value_channel"), BasicConfig.INSTANCE.channel))
    }

    @Test
    fun agreementGatesLogin() {
        val activity = launchApp()
        activity.tap(R.id.tv_login)
        idleUntil()
        assertNull(shadowOf(activity).nextStartedActivity.component)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil()
        assertTrue(activity.findViewById<CheckBox>(R.id.cb_protocol_confirm).isChecked)
        assertTrue(app().getSharedPreferences("ysl_sp", 0).getBoolean("isProtocolConfirm", false))
    }

    @Test
    fun smsLoginOpens() {
        val activity = agreedOnPhone(null)
        activity.tap(R.id.tv_login)
        assertEquals(SmsCodeLoginYslActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun linksOpenTheWebScreen() {
        val activity = launchApp()
        for ((id, url) in mapOf(R.id.tv_user_agreement to WebUrl.getUserAgreement(), R.id.tv_user_policy to WebUrl.getUserPolicy_MH())) {
            activity.tap(id)
            val web = Robolectric.buildActivity(CommonWebViewYslActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals(url, shadowOf(web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)
        }
    }

    @Test
    fun backKeepsTheTaskAndTapClearsAccount() {
        DemoCache.saveCurrentAccountInfo(AccountInfo(1, "t"))
        val activity = launchApp()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(activity.isFinishing)
        activity.tap(R.id.tv_user_policy)
        assertNull(DemoCache.readCurrentAccountInfo())
    }

    @Test
    fun oneClickLogsIn() {
        // Tapped while the screen's first pre-login still runs.
        val activity = agreedOnPhone("13800000000") { Robolectric.buildActivity(LoginTypeSelectYslActivity::class.java).create().get() }
        activity.tap(R.id.rl_login_one)
        idleUntil { activity.isFinishing && DemoCache.readCurrentAccountInfo() != null }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun oneClickWithoutPermissionAsksAgain() {
        val activity = launchApp()
        activity.tap(R.id.cb_protocol_confirm)
        activity.tap(R.id.rl_login_one)
        idleUntil { ShadowToast.getTextOfLatestToast() == "请授权读取手机状态权限" }
        assertEquals(listOf(READ_PHONE_STATE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun serverFailureReachesOnLoginFail() {
        val activity = agreedOnPhone(null)
        activity.tap(R.id.rl_login_one)
        idleUntil { ShadowToast.getTextOfLatestToast() == "一键登录失败，无法获取手机号" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing || activity.isFinishing)
    }

    @Test
    fun weChatAndQqLogIn() {
        Settings.Secure.putString(app().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        for (id in listOf(R.id.iv_wx_login, R.id.iv_qq_login)) {
            DemoCache.saveCurrentAccountInfo(null)
            val activity = agreedOnPhone(null)
            activity.tap(id)
            idleUntil { activity.isFinishing && DemoCache.readCurrentAccountInfo() != null }
        }
    }
}
