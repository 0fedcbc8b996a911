package com.ys.weather.cloudsplendid.ui.planet

import android.content.Intent
import android.view.View
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseFragment
import com.ys.weather.cloudsplendid.ui.mine.MeActivity

/**
 * Settings page of the "我的" tab, opened over it: the account and privacy settings live on the
 * me screen.
 */
class SettingsFragment : YXBaseFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_settings

    override fun initView() {
        val root = requireView()
        root.findViewById<View>(R.id.iv_back).setOnClickListener { parentFragmentManager.popBackStack() }
        root.findViewById<View>(R.id.tv_settings_account).setOnClickListener {
            startActivity(Intent(requireContext(), MeActivity::class.java))
        }
    }

    override fun initData() {}
}
