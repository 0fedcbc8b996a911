package com.ys.weather.cloudsplendid.vm

import com.ys.weather.cloudsplendid.repository.YXWeatherRepository
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel

class WeatherViewModel(private val repository: YXWeatherRepository) : BaseViewModel()
