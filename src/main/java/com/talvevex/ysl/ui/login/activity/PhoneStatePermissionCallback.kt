/*
 * Stateless callback passed with the READ_PHONE_STATE re-request; its superPermission hook takes
 * no action.
 */
package com.talvevex.ysl.ui.login.activity

import com.talvevex.ysl.ui.common.permission.PermissionYslActivity

object PhoneStatePermissionCallback : PermissionYslActivity.PermissionCallback {
    override fun superPermission() {
        //do nothing
    }
}
