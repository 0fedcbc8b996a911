package com.ys.weather.cloudsplendid.ui.planet

import androidx.fragment.app.Fragment
import app.city.util.ViewClickHelper
import app.city.weather.core.dialog.UpdateDialog
import app.common.loadInter
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseFragment
import kotlinx.coroutines.Job

/**
 * The "我的" tab: agreements, settings, feedback, about and the update check, one
 * PlanetFragmentInitView each.
 */
class PlanetFragment : YXBaseFragment() {

    var updateJob: Job? = null
    var updateDialog: UpdateDialog? = null

    override fun setLayoutResId(): Int = R.layout.fragment_planet

    override fun initView() {
        bind(R.id.tv_planet_welfare, PlanetFragmentInitView2(this))
        bind(R.id.tv_planet_air, PlanetFragmentInitView3(this))
        bind(R.id.tv_planet_notebook, PlanetFragmentInitView4(this))
        bind(R.id.tv_planet_user_agreement, PlanetFragmentInitView5(this))
        bind(R.id.tv_planet_privacy, PlanetFragmentInitView6(this))
        val settings = PlanetFragmentInitView7(this)
        bind(R.id.tv_planet_settings, settings)
        bind(R.id.tv_planet_feedback) { requireActivity().loadInter(PlanetFragmentInitView7OnEventClick1(settings)) }
        bind(R.id.tv_planet_about, PlanetFragmentInitView8(this))
        bind(R.id.tv_planet_update, PlanetFragmentInitView9(this))
    }

    private fun bind(id: Int, listener: ViewClickHelper.ClickListener) =
        ViewClickHelper.throttleClicks(requireView().findViewById(id), listener)

    override fun initData() {}

    /** Opens a page of this tab over the whole screen; back returns here. */
    fun addFragment(page: Class<out Fragment>) {
        requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, page, null)
            .addToBackStack(page.name)
            .commit()
    }

    override fun onDestroy() {
        updateJob?.cancel()
        updateDialog?.dismiss()
        super.onDestroy()
    }
}
