package com.ys.weather.cloudsplendid.ui.login

import com.ys.weather.cloudsplendid.bean.ZYTokenBean
import com.ys.weather.cloudsplendid.bean.base.YXResultData

/**
 * The login request of a LoginCall, through the view model's repository.
 */
class LoginRequest(private val call: LoginCall) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): YXResultData<ZYTokenBean> =
        call.viewModel.repository.login(call.map as MutableMap<String, Any>, call.phone, call.code)
}
