package com.ys.weather.cloudsplendid.bean

/**
 * The second host's astro/fortune answer: status 0 is success.
 */
data class AstroFortuneBean(val status: Int, val msg: String?, val result: XzResultBean?)
