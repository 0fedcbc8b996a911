/*
 * Has the same seven string fields as MonthBean; as a data class, it gets value equality and copy.
 */
package com.ys.weather.cloudsplendid.bean

data class WeekBean(
    val date: String,
    val summary:String,
    val job:String,
    val love:String,
    val money:String,
    val career:String,
    val health:String
)
