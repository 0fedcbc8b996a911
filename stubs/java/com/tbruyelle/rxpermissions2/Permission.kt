/* Stand-in for RxPermissions' result (com.tbruyelle.rxpermissions2, not served here): one permission's answer. */
package com.tbruyelle.rxpermissions2

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
)
