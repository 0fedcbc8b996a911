/*
 * Sends a feedback bean through the repository on the IO dispatcher and reports the outcome
 * through one of two LiveData: the success text or the error's message.
 */
package com.ys.weather.cloudsplendid.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ys.weather.cloudsplendid.bean.YXFeedbackBean
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.repository.YXFeedbackRepository
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val repository: YXFeedbackRepository) : BaseViewModel() {

    val feedbackSuccess = MutableLiveData<String?>()
    val feedbackError = MutableLiveData<String?>()

    fun feedback(bean: YXFeedbackBean) {
        viewModelScope.launch {
            // withContext resumes on viewModelScope's main dispatcher, so both LiveData can be set
            // through value rather than postValue.
            when (val result = withContext(Dispatchers.IO) { repository.feedback(bean) }) {
                is YXResultData.Success -> feedbackSuccess.value = result.data
                is YXResultData.Error -> feedbackError.value = result.exception.message
            }
        }
    }
}
