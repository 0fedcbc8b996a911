/*
 * A feedback message: its text and a numeric type, both nullable.
 */
package com.ys.weather.cloudsplendid.bean

data class YXFeedbackBean(var content: String? = null, var type: Int? = null)
