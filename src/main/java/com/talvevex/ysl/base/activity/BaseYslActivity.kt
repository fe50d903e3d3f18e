package com.talvevex.ysl.base.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.talvevex.ysl.ui.common.permission.PermissionYslActivity
import com.tongdaxing.xchat_framework.coremanager.CoreManager

open class BaseYslActivity : PermissionYslActivity(), View.OnClickListener {

    private val dialogManager = DialogManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives the cores' @CoreEvent events while alive.
        CoreManager.addClient(this)
    }

    override fun onDestroy() {
        CoreManager.removeClient(this)
        dialogManager.dismissDialog()
        super.onDestroy()
    }

    override fun onClick(v: View?) {}

    // This app has no swipe-back layout, so there is nothing to switch.
    fun setSwipeBackEnable(enable: Boolean) {}

    fun getDialogManager() = dialogManager

    class DialogManager {
        private var dialog: ProgressDialog? = null

        fun showProgressDialog(context: Context, message: String) {
            dismissDialog()
            dialog = ProgressDialog.show(context, null, message)
        }

        fun dismissDialog() {
            dialog?.dismiss()
            dialog = null
        }

        fun isDialogShowing() = dialog?.isShowing == true

        fun show(context: Context, message: String) = showProgressDialog(context, message)

        fun dismiss() = dismissDialog()
    }
}
