package com.ys.weather.cloudsplendid.vm

import com.ys.weather.cloudsplendid.repository.YXFeedbackRepository
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel

class FeedbackViewModel(private val repository: YXFeedbackRepository) : BaseViewModel()
