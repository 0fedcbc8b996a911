/*
 * Thin repository whose getSMS and login forward their map, phone and second argument to
 * YXRemoteDataSource and return its YXResultData unchanged, success or failure alike.
 */
package com.ys.weather.cloudsplendid.ui.login

import com.ys.weather.cloudsplendid.bean.ZYTokenBean
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.repository.datasource.YXRemoteDataSource

class ZYLoginRepository(private val loginRemoteSJQDataSource: YXRemoteDataSource) {

    // 验证码接口
    suspend fun getSMS(headers: MutableMap<String, Any>, phone:String, from:String): YXResultData<Any> {

        val data = loginRemoteSJQDataSource.getSMS(headers, phone , from)
        if (data is YXResultData.Success<*>) {

        } else {

        }
        // Returned as-is, so callers must handle the non-Success case themselves.
        return data
    }

    suspend fun login(map: MutableMap<String, Any>, phone:String, code:String): YXResultData<ZYTokenBean> {

        val data = loginRemoteSJQDataSource.login(map,phone ,code)
        if (data is YXResultData.Success<*>) {

        } else {

        }
        return data
    }

}
