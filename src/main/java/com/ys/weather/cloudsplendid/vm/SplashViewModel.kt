/*
 * Holds a SplashRepository but exposes no state or actions.
 */
package com.ys.weather.cloudsplendid.vm

import app.city.repository.SplashRepository
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel

class SplashViewModel(private val repository: SplashRepository) : BaseViewModel()
