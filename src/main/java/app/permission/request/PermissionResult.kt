package app.permission.request

/** The answer to a ParamsBuilder request. */
class DeviceAuthApi(val isGranted: Boolean, val shouldShowRationale: Boolean)
