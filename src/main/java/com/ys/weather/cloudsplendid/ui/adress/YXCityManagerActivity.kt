package com.ys.weather.cloudsplendid.ui.adress

import android.os.Bundle
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The city manager, opened from the home's add button and address. Only its frame so far: the
 * list and its buttons come with the city manager's own work.
 */
class YXCityManagerActivity : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_city_manager

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {}
}
