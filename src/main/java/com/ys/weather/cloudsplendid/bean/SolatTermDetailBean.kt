package com.ys.weather.cloudsplendid.bean

/**
 * The second host's jieqi/detail answer: one solar term.
 */
data class SolatTermDetailBean(val status: Int, val msg: String?, val result: SolarTerm?)
