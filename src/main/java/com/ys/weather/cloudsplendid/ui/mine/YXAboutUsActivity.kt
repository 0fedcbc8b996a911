/*
 * A static screen: the base activity inflates setLayoutId, initView wires the back arrow to
 * finish, and initData fills the version label.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.city.util.AppUtils
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * About: the app's name and version.
 */
class YXAboutUsActivity : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // The label reads 当前版本 v followed by the installed version name.
        findViewById<TextView>(R.id.tv_about_version).text = "当前版本 v${AppUtils.getAppVersionName()}"
    }
}
