/*
 * Asks the repository for update information on the IO dispatcher and publishes the answer in
 * update.
 */
package com.ys.weather.cloudsplendid.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ys.weather.cloudsplendid.bean.YXUpdateBean
import com.ys.weather.cloudsplendid.bean.YXUpdateRequest
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.repository.YXMainRepository
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(private val repository: YXMainRepository) : BaseViewModel() {

    /** The server's version answer; null when the request failed. */
    val update = MutableLiveData<YXUpdateBean?>()

    fun checkUpdate(body: YXUpdateRequest) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { repository.getUpdate(body) }
            // Any result other than Success becomes null, so observers receive a value on every
            // call and can recognise failure by the null.
            update.value = (result as? YXResultData.Success)?.data
        }
    }
}
