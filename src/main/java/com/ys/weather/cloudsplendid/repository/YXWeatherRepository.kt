package com.ys.weather.cloudsplendid.repository

import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.bean.weather.Weather
import com.ys.weather.cloudsplendid.repository.datasource.YXRemoteDataSource

/**
 * Weather calls go straight to the remote data source; the result is returned unchanged.
 */
class YXWeatherRepository(private val weatherDataSource: YXRemoteDataSource) {

    suspend fun getWeatherInfo(headers: MutableMap<String, Any>, map: MutableMap<String, Any>): YXResultData<Weather> =
        weatherDataSource.getWeatherInfo(headers, map)
}
