/*
 * On click, navigation waits for loadFull's callback, and then either finishes the activity or
 * opens the activity's nextPage.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadFull

class LzpxfNextClickListener(private val activity: LzpxfActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {
        // 加载全屏广告
        activity.loadFull {
            // 页码为 25 时直接关闭页面
            if (activity.currentPage == 25) {
                activity.finish()
            } else {
                activity.goToPage(activity.nextPage)
            }
        }
    }
}
