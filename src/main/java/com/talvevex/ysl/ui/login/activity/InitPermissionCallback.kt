/*
 * Supplies a stateless permission callback whose superPermission hook takes no action.
 */
package com.talvevex.ysl.ui.login.activity

import com.talvevex.ysl.ui.common.permission.PermissionYslActivity

object InitPermissionCallback : PermissionYslActivity.PermissionCallback {
    override fun superPermission() {
        //do nothing
    }
}
