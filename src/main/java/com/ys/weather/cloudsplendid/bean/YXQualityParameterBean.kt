package com.ys.weather.cloudsplendid.bean

/** One pollutant row of the air quality screen: name (PM2.5...), what it is, its value and level text. */
class YXQualityParameterBean(
    private val name: String,
    private val type: String,
    private val value: Int,
    private val status: String?
) {
    fun getName(): String = name
    fun getType(): String = type
    fun getValue(): Int = value
    fun getStatus(): String? = status
}
