package com.talvevex.ysl.ui.login.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

class ProtocolDialogFragment : DialogFragment() {

    interface ProtocolConfirmListener {
        fun onConfirm(confirm: Boolean)
    }

    private var confirmListener: ProtocolConfirmListener? = null

    fun setConfirmListener(listener: ProtocolConfirmListener) {
        confirmListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(activity)
        .setMessage("请阅读并同意《用户协议》和《隐私政策》后登录")
        .setPositiveButton("同意") { _, _ -> confirmListener?.onConfirm(true) }
        .setNegativeButton("不同意", null)
        .create()
}
