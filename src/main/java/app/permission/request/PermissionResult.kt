package app.permission.request

/** The answer to a PermissionRequester request. */
class PermissionResult(val isGranted: Boolean, val shouldShowRationale: Boolean)
