package com.ys.weather.cloudsplendid.ui.turntable.bean

/**
 * One sunny activity: its picture address, title, description and whether it is collected.
 */
class SunnyActivitiesDetails(
    var imageString: String? = null,
    var title: String? = null,
    var content: String? = null,
    var isCollect: Boolean = false
)
