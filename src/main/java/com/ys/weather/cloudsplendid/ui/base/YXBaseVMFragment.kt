/*
 * Base fragment that builds its view model and starts observing the first time the fragment
 * becomes visible. This happens before the parent's first-visible handling runs.
 */
package com.ys.weather.cloudsplendid.ui.base

import com.ys.weather.cloudsplendid.vm.base.BaseViewModel

/**
 * @desc : BaseFragment that creates and observes a ViewModel
 */
abstract class YXBaseVMFragment<out VM : BaseViewModel> : YXBaseFragment() {

    /**
     * This stays unset until the first visibility, so reading it earlier throws.
     */
    lateinit var mViewModel: @UnsafeVariance VM


    override fun onFragmentFirstVisible() {
        mViewModel = initVM()
        startObserve()
        super.onFragmentFirstVisible()
    }

    abstract fun initVM(): @UnsafeVariance VM

    abstract fun startObserve()


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
