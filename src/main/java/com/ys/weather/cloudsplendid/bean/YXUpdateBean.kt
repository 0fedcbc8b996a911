package com.ys.weather.cloudsplendid.bean

/**
 * configValue holds the JSON of a YXUpdateInfoBean; status 1 means an update is offered.
 */
data class YXUpdateBean(val configValue: String?, val status: Int?)
