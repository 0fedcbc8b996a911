package com.ys.weather.cloudsplendid.bean

/**
 * Same fields as WeekBean, for one day.
 */
data class TodayBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
