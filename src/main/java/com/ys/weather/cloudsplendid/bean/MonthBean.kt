/*
 * Immutable data record that pairs a date string with a summary and five category text fields.
 */
package com.ys.weather.cloudsplendid.bean

data class MonthBean(
    val date: String,
    val summary:String,
    val job:String,
    val love:String,
    val money:String,
    val career:String,
    val health:String
)
