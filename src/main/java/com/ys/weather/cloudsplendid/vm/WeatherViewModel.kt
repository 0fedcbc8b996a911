/*
 * Fetches weather on the IO dispatcher with the caller's header and query maps, and publishes only
 * successful results.
 */
package com.ys.weather.cloudsplendid.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.bean.weather.Weather
import com.ys.weather.cloudsplendid.repository.YXWeatherRepository
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeatherViewModel(private val repository: YXWeatherRepository) : BaseViewModel() {

    /** The last weather the server gave; a failed request leaves it as it was (the data source toasts). */
    val weather = MutableLiveData<Weather>()

    fun getWeather(headers: MutableMap<String, Any>, map: MutableMap<String, Any>) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { repository.getWeatherInfo(headers, map) }
            // Observers fire only on success, so a screen waiting on weather gets no signal from a
            // failed request.
            if (result is YXResultData.Success) weather.value = result.data
        }
    }
}
