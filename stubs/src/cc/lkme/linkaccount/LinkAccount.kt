// Stand-in for the carrier one-click login SDK (a sign-in service not to be had here). It answers
// on the main thread from the device: no phone-state permission "10014", no network "10018", no
// SIM "10015"; else resultType 0 (pre-login) or 1 with a token made from the device's number.
package cc.lkme.linkaccount

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Base64
import cc.lkme.linkaccount.callback.TokenResult
import cc.lkme.linkaccount.callback.TokenResultListener

object LinkAccount {

    private lateinit var context: Context
    private var listener: TokenResultListener? = null

    fun init(context: Context) {
        this.context = context
    }

    fun getInstance() = this

    fun setTokenResultListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    fun preLogin(timeout: Int) = answer(0)

    fun getLoginToken(timeout: Int) = answer(1)

    // The stand-in shows no login page of its own.
    fun setAuthUIConfig(config: AuthUIConfig) {}

    fun useDefaultAuthActivity(use: Boolean) {}

    fun quitAuthActivity() {}

    private fun answer(resultType: Int) {
        val telephony = context.getSystemService(TelephonyManager::class.java)
        val sim = telephony.simOperator ?: ""
        val resultCode = when {
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED -> "10014"
            context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected != true -> "10018"
            sim.isEmpty() -> "10015"
            else -> null
        }
        val operator = when (sim.drop(3)) {
            "03", "05", "11" -> "CT"
            "01", "06", "09" -> "CU"
            else -> "CM"
        }
        Handler(Looper.getMainLooper()).post {
            if (resultCode != null) listener?.onFailed(resultType, "{\"resultCode\":\"$resultCode\"}")
            else listener?.onSuccess(resultType, TokenResult(Base64.encodeToString((telephony.line1Number ?: "").toByteArray(), Base64.NO_WRAP), sim, operator), null)
        }
    }
}

class AuthUIConfig(val title: String, val agreementUrl: String, val policyUrl: String)
