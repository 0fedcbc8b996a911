package com.ys.weather.cloudsplendid.ui.start

import com.ys.weather.cloudsplendid.ui.MainActivity

/** The tab host's other name: its radio-tab and star-select listeners know it as StartActivity. */
typealias StartActivity = MainActivity
