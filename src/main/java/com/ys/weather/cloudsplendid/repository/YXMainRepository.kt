/*
 * Repository that sends an update-status request to the remote data source and returns its result
 * wrapper.
 */
package com.ys.weather.cloudsplendid.repository

import com.ys.weather.cloudsplendid.bean.YXUpdateBean
import com.ys.weather.cloudsplendid.bean.YXUpdateRequest
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.repository.datasource.YXRemoteDataSource

class YXMainRepository(
    private val mainDatasource: YXRemoteDataSource
) {
    suspend fun getUpdate(body:YXUpdateRequest): YXResultData<YXUpdateBean> {
        // Success and failure both come back exactly as the data source built them.
        val response = mainDatasource.getUpdateStatu(body)
        if (response is YXResultData.Success) {
        }
        return response
    }
}
