/*
 * Handles a click by calling loadInter on the fragment's activity and opening the notebook screen
 * from its completion block.
 */
package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.ui.notebook.NotebookActivity
import org.jetbrains.anko.internals.AnkoInternals

class PlanetNotebookListener(val fragment: PlanetFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // Nothing starts unless loadInter invokes this block.
        fragment.requireActivity().loadInter {
            AnkoInternals.internalStartActivity(fragment.requireActivity(), NotebookActivity::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
