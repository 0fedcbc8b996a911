/*
 * The version-check request; checkUpdate in the city manager fills all three fields.
 */
package com.ys.weather.cloudsplendid.bean

class YXUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
