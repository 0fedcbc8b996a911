/*
 * Holds a single token string, which may be null.
 */
package com.ys.weather.cloudsplendid.bean

data class ZYTokenBean(val token: String?)
