/*
 * Used as a no-argument function, it starts the feedback screen from the city manager with no
 * intent extras.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.ys.weather.cloudsplendid.ui.mine.YXFeedbackActivity

import org.jetbrains.anko.internals.AnkoInternals

class FeedbackLauncher(
    private val activity: YXCityManagerActivity
) : () -> Unit {
    override fun invoke() {
        AnkoInternals.internalStartActivity(activity, YXFeedbackActivity::class.java, emptyArray())
    }
}
