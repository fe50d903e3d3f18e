// Stand-in for the one-click login SDK's result types (cc.lkme.linkaccount, not to be had here).
package cc.lkme.linkaccount.callback

data class TokenResult(val accessToken: String, val gwAuth: String, val operatorType: String)

interface TokenResultListener {
    fun onSuccess(resultType: Int, tokenResult: TokenResult?, reserved: String?)

    fun onFailed(resultType: Int, reserved: String?)
}
