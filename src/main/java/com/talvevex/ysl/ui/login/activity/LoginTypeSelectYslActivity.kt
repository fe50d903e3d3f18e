/*
 * Shows the login-method screen and runs one-tap carrier login through LinkAccount, next to SMS,
 * wxLogin and qqLogin paths. onCreate requests permissions, registers tokenListener and starts a
 * pre-login. A tap on the one-tap row either opens the auth page at once, when authReady is set,
 * or records oneLoginRequested and retries pre-login so the listener can finish the pending
 * request. A token result is handed to IAuthCore.oneLogin, and the outcome comes back through the
 * CoreEvent methods onLogin and onLoginFail. Every login path first requires protocolConfirmed,
 * which mirrors the checkbox.
 */
package com.talvevex.ysl.ui.login.activity

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cc.lkme.linkaccount.LinkAccount
import cc.lkme.linkaccount.callback.TokenResult
import cc.lkme.linkaccount.callback.TokenResultListener
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.r
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.ysl.R
import com.talvevex.ysl.base.activity.BaseYslActivity
import com.talvevex.ysl.ui.login.config.AuthUiConfigs
import com.talvevex.ysl.ui.login.dialog.ProtocolDialogFragment
import com.talvevex.ysl.ui.web.CommonWebViewYslActivity
import com.tongdaxing.erban.libcommon.utils.Logger
import com.tongdaxing.erban.libcommon.utils.SpUtils
import com.tongdaxing.xchat_core.DemoCache
import com.tongdaxing.xchat_core.WebUrl
import com.tongdaxing.xchat_core.auth.AccountInfo
import com.tongdaxing.xchat_core.auth.IAuthClient
import com.tongdaxing.xchat_core.auth.IAuthCore
import com.tongdaxing.xchat_framework.coremanager.CoreEvent
import com.tongdaxing.xchat_framework.coremanager.CoreManager
import com.tongdaxing.xchat_framework.util.config.BasicConfig
import com.tongdaxing.xchat_framework.util.util.JsonParser
import com.tongdaxing.xchat_framework.util.util.LogUtil

class LoginTypeSelectYslActivity : BaseYslActivity() {

    /**
     * Set when the user taps one-tap login before pre-login has succeeded. A later resultType 0
     * callback, success or failure, clears it and either starts the auth page or reports the
     * error.
     */
    private var oneLoginRequested = false
    private var protocolConfirmed = false
    /**
     * Set to true only by a resultType 0 success and back to false by a resultType 0 failure, so
     * it tracks the latest pre-login outcome.
     */
    private var authReady = false
    /**
     * These three hold the last resultType 1 token result and are passed together to
     * IAuthCore.oneLogin.
     */
    private var accessToken: String? = null
    private var gwAuth: String? = null
    private var operatorCode: String? = null
    /**
     * All three are requested in onCreate. READ_PHONE_STATE is requested again on its own when
     * one-tap login fails with code 10014.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_login_type_select)
        setSwipeBackEnable(false)
        // InitPermissionCallback does nothing, so the screen does not depend on the grant result;
        // initViews runs straight after this call, not inside the callback.
        checkPermission(InitPermissionCallback, R.string.ask_again, *permissions)
        initViews()
    }

    private fun initViews() {
        // Clipboard reading waits for window focus because recent Android versions only let the
        // focused app read it. The listener removes itself after the first focus gain, so the
        // clipboard is read once per activity instance.
        window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    readClipboardParams()
                    window.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
        // The listener must be registered before preLogin so the pre-login result arrives in
        // tokenListener as resultType 0.
        LinkAccount.getInstance().setTokenResultListener(tokenListener)
        LinkAccount.getInstance().preLogin(5000)
        findViewById<DrawableTextView>(com.tongdaxing.erban.R.id.tv_login).setOnClickListener(this)
        findViewById<RelativeLayout>(com.tongdaxing.erban.R.id.rl_login_one).setOnClickListener(this)
        findViewById<ImageView>(com.tongdaxing.erban.R.id.iv_wx_login).setOnClickListener(this)
        findViewById<ImageView>(com.tongdaxing.erban.R.id.iv_qq_login).setOnClickListener(this)
        findViewById<TextView>(com.tongdaxing.erban.R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(com.tongdaxing.erban.R.id.tv_user_policy).setOnClickListener(this)
        // Always starts unchecked on creation, even though each toggle is saved under
        // "isProtocolConfirm".
        protocolConfirmed = false
        findViewById<CheckBox>(com.tongdaxing.erban.R.id.cb_protocol_confirm)!!.isChecked = protocolConfirmed
        // Also fires when ProtocolDialogFragment sets isChecked, because setChecked notifies the
        // listener on a state change. A dialog confirm therefore updates both the field and the
        // preference.
        findViewById<CheckBox>(com.tongdaxing.erban.R.id.cb_protocol_confirm)!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                protocolConfirmed = isChecked
                SpUtils.put(this@LoginTypeSelectYslActivity, "isProtocolConfirm", isChecked)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this screen, so the
            // user cannot back out of login.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns false and shows the protocol dialog when not confirmed. Confirming there only ticks
     * the checkbox; the tapped login action is not resumed, so the user must tap again.
     */
    private fun ensureProtocolConfirmed(): Boolean {
        if (!protocolConfirmed) {
            val dialog = ProtocolDialogFragment()
            dialog.setConfirmListener(object : ProtocolDialogFragment.ProtocolConfirmListener {
                override fun onConfirm(confirm: Boolean) {
                    findViewById<CheckBox>(com.tongdaxing.erban.R.id.cb_protocol_confirm)!!.isChecked = confirm
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        }
        return true
    }

    override fun onClick(v: View?) {
        // Any click clears the cached account by saving null when one exists, including taps on
        // the agreement and policy links.
        super.onClick(v)
        val accountInfo = DemoCache.readCurrentAccountInfo()
        if (accountInfo == null) {
            Logger.d(" 清除登录数据 成功")
        } else {
            DemoCache.saveCurrentAccountInfo(null)
        }
        when (v?.id) {
            R.id.tv_login -> {
                if (!ensureProtocolConfirmed()) return
                SmsCodeLoginYslActivity.SmsCodeLoginNavigator.start(this)
            }
            R.id.rl_login_one -> {
                if (!ensureProtocolConfirmed()) return
                // Without a successful pre-login, the request is remembered and preLogin retried;
                // the first resultType 0 then clears it, dismisses the progress dialog and calls
                // startOneLogin.
                if (authReady) {
                    startOneLogin()
                } else {
                    getDialogManager().showProgressDialog(this, "请稍后")
                    oneLoginRequested = true
                    LinkAccount.getInstance().preLogin(5000)
                }
            }
            R.id.iv_wx_login -> {
                if (!ensureProtocolConfirmed()) return
                getDialogManager().showProgressDialog(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).wxLogin()
            }
            R.id.iv_qq_login -> {
                if (!ensureProtocolConfirmed()) return
                ensureProtocolConfirmed()
                getDialogManager().showProgressDialog(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).qqLogin()
            }
            R.id.tv_user_agreement -> CommonWebViewYslActivity.start(this, WebUrl.getUserAgreement())
            R.id.tv_user_policy -> CommonWebViewYslActivity.start(this, WebUrl.getUserPolicy_MH())
        }
    }

    /**
     * Applies the UI config, uses the SDK's default auth page, then requests the token. A success
     * returns to tokenListener as resultType 1.
     */
    private fun startOneLogin() {
        LinkAccount.getInstance().setAuthUIConfig(AuthUiConfigs.create(this))
        LinkAccount.getInstance().useDefaultAuthActivity(true)
        LinkAccount.getInstance().getLoginToken(5000)
    }

    /**
     * A null code does nothing. Codes 10012 and 10010 are silent, and known codes each get their
     * own toast. An unknown code shows the generic toast only for resultType 0 or 1; for example,
     * resultType 3 with code "99999" shows nothing.
     */
    private fun handleOneLoginError(resultType: Int, resultCode: String?) {
        if (resultCode == null) return
        when (resultCode) {
            "10012" -> {
            }
            "10018" -> toast("未连接网络")
            "10019" -> toast("移动网络开关未开启")
            "10014" -> {
                toast("请授权读取手机状态权限")
                // Asks again for READ_PHONE_STATE alone, using PhoneStatePermissionCallback, which
                // takes no follow-up action.
                checkPermission(PhoneStatePermissionCallback, R.string.ask_phone_status, Manifest.permission.READ_PHONE_STATE)
            }
            "10010" -> {
            }
            "10015" -> toast("SIM卡未安装或未就绪")
            "10017" -> toast("Wifi网络无法使用一键登录功能")
            else -> {
                if (resultType == 0 || resultType == 1) {
                    toast("一键登录失败，请选择手机密码登录")
                }
            }
        }
    }

    private val tokenListener = object : TokenResultListener {
        override fun onSuccess(resultType: Int, tokenResult: TokenResult?, reserved: String?) {
            LogUtil.d("OneLoginActivity", "resultType=$resultType,tokenResult=${tokenResult?.toString()}")
            // resultType 0 is the pre-login result. If the user is already waiting, it closes the
            // progress dialog and opens the auth page immediately.
            if (resultType == 0) {
                authReady = true
                if (oneLoginRequested) {
                    oneLoginRequested = false
                    getDialogManager().dismissDialog()
                    startOneLogin()
                }
            } else if (resultType == 1) {
                LinkAccount.getInstance().quitAuthActivity()
                accessToken = tokenResult!!.accessToken
                gwAuth = tokenResult.gwAuth
                operatorCode = mapOperatorType(tokenResult.operatorType)
                getDialogManager().showProgressDialog(this@LoginTypeSelectYslActivity, "正在一键登录...")
                CoreManager.getCore(IAuthCore::class.java).oneLogin(operatorCode, gwAuth, accessToken)
            }
        }

        override fun onFailed(resultType: Int, reserved: String?) {
            LogUtil.d("OneLoginActivity", "resultType=$resultType,info=$reserved")
            // reserved is parsed as JSON only when present. Without it resultCode stays null and
            // handleOneLoginError returns without a message.
            var resultCode: String? = null
            if (reserved != null) {
                resultCode = JsonParser.parse(reserved).getString("resultCode")
            }
            when (resultType) {
                // A pre-login failure clears authReady. The error is shown only when a tap was
                // waiting on this pre-login; otherwise it is silent.
                0 -> {
                    authReady = false
                    if (oneLoginRequested) {
                        oneLoginRequested = false
                        if (getDialogManager().isDialogShowing()) {
                            getDialogManager().dismissDialog()
                        }
                        handleOneLoginError(resultType, resultCode)
                    }
                }
                1 -> handleOneLoginError(resultType, resultCode)
                2 -> {}
                // The progress dialog is dismissed only if a request is pending, but the error is
                // handled either way. oneLoginRequested is left unchanged here.
                3 -> {
                    if (oneLoginRequested) {
                        if (getDialogManager().isDialogShowing()) {
                            getDialogManager().dismissDialog()
                        }
                    }
                    handleOneLoginError(resultType, resultCode)
                }
            }
        }
    }

    /**
     * Maps "CT" to "1" and "CU" to "2"; any other string, including an empty one, becomes "0".
     */
    private fun mapOperatorType(operatorType: String): String {
        return when (operatorType) {
            "CT" -> "1"
            "CU" -> "2"
            else -> "0"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so SDK callbacks no longer reach this destroyed activity.
        LinkAccount.getInstance().setTokenResultListener(null)
    }

    /**
     * Called for IAuthClient events and dismisses the progress dialog shown by the wxLogin,
     * qqLogin or oneLogin paths.
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        getDialogManager().dismissDialog()
        // A successful login closes this screen.
        finish()
    }

    private fun readClipboardParams() {
        try {
            val clipText = ClipboardUtils.getText()
            if (clipText.toString().isEmpty()) return
            Logger.d("LoginTypeSelectActivity  text = $clipText")

            // An invitation code is extracted only when none is saved yet, so an existing value is
            // never overwritten by later clipboard contents.
            val savedInvitationCode = SPUtils.getInstance().getString("value_invitation_code")
            if (savedInvitationCode == null || savedInvitationCode.isEmpty()) {
                val invitationCode = r.a(clipText.toString(), "xyyyaoqing")
                // Only a non-null, non-empty result of r.a is stored.
                if (invitationCode != null && invitationCode.isNotEmpty()) {
                    Logger.d("LoginTypeSelectActivity mihuiyaoqing 邀请码 = $invitationCode")
                    SPUtils.getInstance().put("value_invitation_code", invitationCode)
                }
            }

            val savedChannel = SPUtils.getInstance().getString("value_channel")
            if (savedChannel == null || savedChannel.isEmpty()) {
                // A non-empty result gets a "cps_" prefix; for example "abc" becomes "cps_abc". It
                // is stored in preferences and set on BasicConfig, and only when no channel is
                // saved yet.
                val cpsCode = r.a(clipText.toString(), "xyycps")
                if (cpsCode != null && cpsCode.isNotEmpty()) {
                    val chanelCpsStr = "cps_$cpsCode"
                    Logger.d("LoginTypeSelectActivity mihuicps cps渠道 = $chanelCpsStr")
                    SPUtils.getInstance().put("value_channel", chanelCpsStr)
                    BasicConfig.INSTANCE.setChannel(chanelCpsStr)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
