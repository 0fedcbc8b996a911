/*
 * Holds a date string with summary, job, love, money, career and health strings.
 */
package com.ys.weather.cloudsplendid.bean

data class YearBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
