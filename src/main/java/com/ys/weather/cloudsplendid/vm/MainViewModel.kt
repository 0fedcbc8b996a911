package com.ys.weather.cloudsplendid.vm

import com.ys.weather.cloudsplendid.repository.YXMainRepository
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel

class MainViewModel(private val repository: YXMainRepository) : BaseViewModel()
