/*
 * Common ViewModel parent of the app's view models; it adds no members.
 */
package com.ys.weather.cloudsplendid.vm.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
