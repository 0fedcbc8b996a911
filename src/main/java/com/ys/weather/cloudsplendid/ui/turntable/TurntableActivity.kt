/*
 * Hosts the turntable as its own screen, reusing TurntableFragment.bindWheel on the activity's
 * decor view. This layout must therefore carry the same title and wheel ids that bindWheel looks
 * up. The sunny, history and start buttons each get a throttled listener that runs its action only
 * through an ad callback.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import android.os.Bundle
import android.view.View
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The turntable as a screen: the wheel, the history and the sunny activities.
 */
class TurntableActivity : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_turntable

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_turntable_top))
        StatusBarUtils.setLightStatusBar(this)
        // Binding must happen before any spin, since it loads the wheel's options and installs the
        // listener that records each result.
        TurntableFragment.bindWheel(window.decorView)
        findViewById<View>(R.id.iv_turntable_back).setOnClickListener { finish() }
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_sunny_activities), TurntableActivitySunnyClickListener(this))
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_turntable_history), TurntableActivityHistoryClickListener(this))
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_turntable_start), TurntableActivitySpinClickListener(this))
    }

    override fun initData() {}
}
