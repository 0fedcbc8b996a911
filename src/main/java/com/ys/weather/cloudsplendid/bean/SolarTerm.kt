/*
 * Holds one solar term's fields as an immutable record, except selector, which stays mutable.
 */
package com.ys.weather.cloudsplendid.bean

data class SolarTerm(
    val jieqiid: Int,
    val name: String,
    val pic: String,
    val time: String,
    var selector: Boolean
)
