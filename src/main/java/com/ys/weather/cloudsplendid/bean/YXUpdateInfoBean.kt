package com.ys.weather.cloudsplendid.bean

/**
 * The version offered by the server, as the JSON in YXUpdateBean.configValue.
 */
data class YXUpdateInfoBean(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
