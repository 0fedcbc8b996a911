/*
 * Runs the login-screen requests in viewModelScope and reports them through LiveData. getSMS calls
 * the repository on Dispatchers.IO and sets smsSuccess or loginError back on the main dispatcher,
 * while login passes its arguments to a LoginCall and invokes it.
 */
package com.ys.weather.cloudsplendid.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ys.weather.cloudsplendid.bean.ZYTokenBean
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(val repository: ZYLoginRepository) : BaseViewModel() {

    /**
     * It is exposed as read-only LiveData, so no method in this class sets it.
     */
    val loginSuccess: LiveData<ZYTokenBean?> = MutableLiveData()
    val loginError = MutableLiveData<String?>()
    val smsSuccess = MutableLiveData<Any?>()

    fun getSMS(headers: MutableMap<String, Any>, phone: String, from: String) {
        viewModelScope.launch {
            when (val result = withContext(Dispatchers.IO) { repository.getSMS(headers, phone, from) }) {
                is YXResultData.Success -> smsSuccess.value = result.data
                is YXResultData.Error -> loginError.value = result.exception.message
            }
        }
    }

    fun login(map: Map<*, *>, phone: String, code: String) {
        viewModelScope.launch { LoginCall(this@LoginViewModel, map, phone, code)() }
    }
}
