package com.ys.weather.cloudsplendid.bean

/**
 * One place of the region asset: an area, or (through the subclasses) a city or a province.
 * nickname is a shorter display name where one is given.
 */
open class YXAdressBean {
    var name: String? = null
    var code: String? = null
    var nickname: String? = null
}

/** A city of the region asset with its areas. */
class YXAdressCity : YXAdressBean() {
    var areaList: List<YXAdressBean>? = null
}

/** A province of the region asset with its cities. */
class YXAdressProvince : YXAdressBean() {
    var cityList: List<YXAdressCity>? = null
}
