package com.ys.weather.cloudsplendid.ui.turntable

import app.common.loadInter
import app.city.util.ViewClickHelper
import org.jetbrains.anko.startActivity

class TurntableFragmentHistoryClickListener(private val fragment: TurntableFragment) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        // The history screen is started inside the callback, so it opens only if
        // loadInter invokes this block.
        fragment.requireActivity().loadInter {
            fragment.requireActivity().startActivity<HistoricalDecisionsActivity>()
        }
    }

}
