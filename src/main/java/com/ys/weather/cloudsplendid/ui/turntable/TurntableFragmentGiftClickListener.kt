/*
 * Handles the gift click by calling loadInter on the fragment's host activity with an empty
 * callback.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import app.common.loadInter
import app.city.util.ViewClickHelper

class TurntableFragmentGiftClickListener(private val fragment: TurntableFragment) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {

        }
    }

}
