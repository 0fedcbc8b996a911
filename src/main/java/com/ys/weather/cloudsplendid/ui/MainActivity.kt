package com.ys.weather.cloudsplendid.ui

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import app.city.util.ViewClickHelper
import androidx.fragment.app.Fragment
import app.city.util.CityUtils
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.ui.path.PathFragment
import com.ys.weather.cloudsplendid.ui.home.FirstPageActivity
import com.ys.weather.cloudsplendid.ui.home.YXHomeFragment
import com.ys.weather.cloudsplendid.ui.huoshan.page.CaremeFragment
import com.ys.weather.cloudsplendid.ui.planet.PlanetFragment
import com.ys.weather.cloudsplendid.ui.start.TabCheckedListener
import com.ys.weather.cloudsplendid.ui.start.StarSelectClickListener
import com.ys.weather.cloudsplendid.ui.turntable.TurntableFragment

/**
 * The app's tab host: five radio tabs over one page container and a banner. The "index" extra
 * picks the tab; pages switch by hide and show.
 */
class MainActivity : YXBaseActivity() {

    private var current = -1

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val checkedListener = TabCheckedListener(this)
        tabGroup().setOnCheckedChangeListener { group, checkedId -> checkedListener.onCheckedChanged(group, checkedId) }
        ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.tv_star_select), StarSelectClickListener(this))
        selectTab(intent)
        // With no saved city the home has nothing to show: its first-run page opens over it.
        if (savedInstanceState == null && current == 0 && CityUtils.getSavedCities().isEmpty()) {
            startActivity(Intent(this, FirstPageActivity::class.java))
        }
    }

    override fun initData() {}

    /** The star-select screen answers under 999 with the chosen sign, shown on its button. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && resultCode == RESULT_OK) {
            findViewById<TextView>(R.id.tv_star_select).text = data?.getStringExtra("astroname")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent)
    }

    private fun tabGroup(): RadioGroup = findViewById(R.id.rg_tab)

    private fun selectTab(intent: Intent) {
        val index = intent.getIntExtra("index", 0).coerceIn(0, TAB_COUNT - 1)
        tabGroup().check(tabIds()[index])
    }

    private fun tabIds() = intArrayOf(R.id.rb_scan, R.id.rb_album, R.id.rb_video, R.id.rb_camera, R.id.rb_gallery)

    /** Shows the page of the tab, creating it the first time. */
    fun showTab(index: Int) {
        if (index == current) return
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        manager.findFragmentByTag(TAG + current)?.let { transaction.hide(it) }
        val page = manager.findFragmentByTag(TAG + index)
            ?: createTab(index)?.also { transaction.add(R.id.fl_main_container, it, TAG + index) }
        page?.let { transaction.show(it) }
        transaction.commitNowAllowingStateLoss()
        current = index
    }

    companion object {
        private const val TAG = "tab"
        const val TAB_COUNT = 5

        /** The page of each tab, in the order of the radio tabs; null until its page exists. */
        private fun createTab(index: Int): Fragment? = when (index) {
            0 -> YXHomeFragment()
            1 -> PathFragment()
            2 -> TurntableFragment()
            3 -> CaremeFragment()
            4 -> PlanetFragment()
            else -> null
        }

        fun goScan(activity: MainActivity) = activity.showTab(0)
        fun goAlbum(activity: MainActivity) = activity.showTab(1)
        fun goVideo(activity: MainActivity) = activity.showTab(2)
        fun goCamera(activity: MainActivity) = activity.showTab(3)
        fun goGallery(activity: MainActivity) = activity.showTab(4)
    }
}
