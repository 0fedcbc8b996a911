package com.ys.weather.cloudsplendid.bean

/**
 * One life index (name, level, advice in infro) as the server gives it; bigResource is the
 * picture the page shows it with.
 */
class YXLiveIndexBean {
    var name: String? = null
    var status: String? = null
    var infro: String? = null
    var bigResource: Int? = null
}
