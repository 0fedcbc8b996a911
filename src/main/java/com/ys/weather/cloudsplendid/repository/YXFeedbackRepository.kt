/*
 * Forwards a feedback bean to the remote data source and returns its result to the caller as the
 * same object, whether it succeeded or not.
 */
package com.ys.weather.cloudsplendid.repository

import com.ys.weather.cloudsplendid.bean.YXFeedbackBean
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.repository.datasource.YXRemoteDataSource

class YXFeedbackRepository(
    @JvmField val feedbackYXRemoteDataSource: YXRemoteDataSource
) {
    /**
     * Must run inside a coroutine, since the remote feedback call suspends.
     */
    suspend fun feedback(bean: YXFeedbackBean): YXResultData<String> {
        val data = feedbackYXRemoteDataSource.feedback(bean)
        if (data is YXResultData.Success) {

        }
        return data
    }
}
