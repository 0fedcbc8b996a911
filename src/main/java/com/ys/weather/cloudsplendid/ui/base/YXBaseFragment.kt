package com.ys.weather.cloudsplendid.ui.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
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

    /**
     * Android 11+ all-files access: runs the block when it is held; otherwise opens the settings
     * page for it, and the caller continues in onActivityResult under requestCode.
     */
    open fun requestManageStorage(requestCode: Int, granted: () -> Unit) {
        if (Environment.isExternalStorageManager()) {
            granted()
        } else {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:${requireActivity().packageName}")),
                requestCode
            )
        }
    }

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()
}
