/*
 * Pairs astroid and astroname with five nullable, reassignable period beans that stay null until
 * set.
 */
package com.ys.weather.cloudsplendid.bean

data class XzResultBean(
    val astroid: Int,
    val astroname: String,
    var today: TodayBean ?= null,
    var tomorrow: TomorrowBean ?= null,
    var week: WeekBean ?= null,
    var month: MonthBean ?= null,
    var year: YearBean ?= null
)
