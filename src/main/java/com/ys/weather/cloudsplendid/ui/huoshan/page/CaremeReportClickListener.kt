/*
 * Click handler that starts YXFeedbackActivity through Anko from inside the loadInter callback,
 * with no login check.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.ui.mine.YXFeedbackActivity
import org.jetbrains.anko.support.v4.startActivity

class CaremeReportClickListener(val fragment: CaremeFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {

        fragment.requireActivity().loadInter {
            // Adds an Intent extra jubao_type with value 11 for the started activity.
            fragment.startActivity<YXFeedbackActivity>("jubao_type" to 11)
        }
    }
}
