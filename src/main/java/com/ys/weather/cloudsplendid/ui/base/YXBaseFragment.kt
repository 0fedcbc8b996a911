package com.ys.weather.cloudsplendid.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * @desc : BaseFragment: inflates the layout and runs initView and initData the first time the
 * fragment becomes visible, once its view exists.
 */
abstract class YXBaseFragment : Fragment() {

    private var isFirstVisible = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onResume() {
        super.onResume()
        if (isFirstVisible && !isHidden) {
            isFirstVisible = false
            onFragmentFirstVisible()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isFirstVisible && isResumed) {
            isFirstVisible = false
            onFragmentFirstVisible()
        }
    }

    open fun onFragmentFirstVisible() {
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFirstVisible = true
    }

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()
}
