package com.ys.weather.cloudsplendid.bean.weather

/**
 * The weather server's answer for one city.
 */
class Weather
