/*
 * Binds each row of the tab to its listener through the throttled click helper. The fragment also
 * holds what the update check leaves behind, and it stacks full-screen pages over the activity.
 */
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
 * listener class each.
 */
class PlanetFragment : YXBaseFragment() {

    /**
     * PlanetCheckUpdateListener sets both fields, and onDestroy cleans them up.
     */
    var updateJob: Job? = null
    var updateDialog: UpdateDialog? = null

    override fun setLayoutResId(): Int = R.layout.fragment_planet

    override fun initView() {
        bind(R.id.tv_planet_welfare, PlanetWelfareListener(this))
        bind(R.id.tv_planet_air, PlanetAirQualityListener(this))
        bind(R.id.tv_planet_notebook, PlanetNotebookListener(this))
        bind(R.id.tv_planet_user_agreement, PlanetUserAgreementListener(this))
        bind(R.id.tv_planet_privacy, PlanetPrivacyListener(this))
        val settings = PlanetSettingsListener(this)
        bind(R.id.tv_planet_settings, settings)
        // Feedback runs PlanetFeedbackAction as the loadInter callback; the settings listener is
        // passed only so the action can reach this fragment.
        bind(R.id.tv_planet_feedback) { requireActivity().loadInter(PlanetFeedbackAction(settings)) }
        bind(R.id.tv_planet_about, PlanetAboutUsListener(this))
        bind(R.id.tv_planet_update, PlanetCheckUpdateListener(this))
    }

    /**
     * requireView throws before the view exists, so binding works only from initView on.
     */
    private fun bind(id: Int, listener: ViewClickHelper.ClickListener) =
        ViewClickHelper.throttleClicks(requireView().findViewById(id), listener)

    override fun initData() {}

    /** Opens a page of this tab over the whole screen; back returns here. */
    fun addFragment(page: Class<out Fragment>) {
        // The page is added over android.R.id.content and named by its class, so back pops exactly
        // this page.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, page, null)
            .addToBackStack(page.name)
            .commit()
    }

    override fun onDestroy() {
        // Cancelling the job keeps a pending check from showing a dialog after the fragment is
        // destroyed.
        updateJob?.cancel()
        updateDialog?.dismiss()
        super.onDestroy()
    }
}
