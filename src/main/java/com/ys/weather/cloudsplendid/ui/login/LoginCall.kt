/*
 * Runs a login request on the IO dispatcher, then publishes the outcome to the view model's
 * LiveData: success data to loginSuccess, the error's message to loginError.
 */
package com.ys.weather.cloudsplendid.ui.login

import androidx.lifecycle.MutableLiveData

import com.ys.weather.cloudsplendid.bean.base.YXResultData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginCall(
    val viewModel: LoginViewModel,
    val map: Map<*, *>,
    val phone: String,
    val code: String
){
    //登录
     suspend operator   fun invoke(){
        // the request itself runs off the main thread
        val  loginResult = withContext(Dispatchers.IO) { LoginRequest(this@LoginCall).invoke() }
         // Control returns to the caller's dispatcher here, so invoke must be called from the main
         // thread, as setting LiveData value requires.
         when (loginResult) {
             is YXResultData.Success -> {
                 //获取登录信息
                 (viewModel.loginSuccess as MutableLiveData<Any?>).value = loginResult.data
             }
             is YXResultData.Error -> {
                 // The exception message can be null, and then loginError receives null.
                 viewModel.loginError.value = loginResult.exception.message
             }
         }
    }
}
