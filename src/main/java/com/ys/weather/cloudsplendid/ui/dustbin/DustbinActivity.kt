/*
 * Dustbin screen: back closes it, and the add and clear buttons are wrapped in throttled click
 * listeners that hold this activity. refreshDustbin redraws the count from storage whenever it is
 * called.
 */
package com.ys.weather.cloudsplendid.ui.dustbin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.city.util.MmkvUtil
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The dustbin: shows how many paper balls were thrown in (MMKV "dustbinCount"); add and clear
 * through their listeners.
 */
class DustbinActivity : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_dustbin

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_dustbin_top))
        StatusBarUtils.setLightStatusBar(this)
        findViewById<View>(R.id.iv_dustbin_back).setOnClickListener { finish() }
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_add_dustbin), AddDustbinClickListener(this))
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_clear_dustbin), ClearDustbinClickListener(this))
        // The first draw of the count happens here, since initData does nothing.
        refreshDustbin(this)
    }

    override fun initData() {}

    /**
     * A static helper taking the activity, so the click listeners can redraw after they change the
     * stored count. It rereads MMKV on every call and shows 0 when the key is absent.
     */
    companion object {
        @JvmStatic
        fun refreshDustbin(activity: DustbinActivity) {
            activity.findViewById<TextView>(R.id.tv_dustbin_count).text = MmkvUtil.getInt("dustbinCount", 0).toString()
        }
    }
}
