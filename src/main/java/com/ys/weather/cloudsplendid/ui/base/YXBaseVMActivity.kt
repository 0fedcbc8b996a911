/*
 * Base activity that builds its view model and starts observing before the parent's initActivity
 * runs. This way mViewModel is already set for any setup that step triggers.
 */
package com.ys.weather.cloudsplendid.ui.base

import android.os.Bundle
import com.ys.weather.cloudsplendid.vm.base.BaseViewModel

/**
 * @desc : BaseActivity that creates and observes a ViewModel
 */
abstract class YXBaseVMActivity<out VM : BaseViewModel> : YXBaseActivity() {

    /**
     * Reading this before initActivity runs throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: @UnsafeVariance VM

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }

    abstract fun initVM(): @UnsafeVariance VM

    abstract fun startObserve()

}
