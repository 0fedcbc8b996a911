package com.ys.weather.cloudsplendid.bean

/**
 * The second host's jieqi/query answer: the year's solar terms.
 */
data class SolatTermBean(val status: Int, val msg: String?, val result: MutableList<SolarTerm>?)
