/*
 * Click handler that opens the activity's picture dialog from inside the block passed to
 * loadInter.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import app.city.util.ViewClickHelper
import app.common.loadInter

class ChoosePictureClickListener(private val activity: AddNotebookActivity) : ViewClickHelper.ClickListener{
    override fun onClick() {
        activity.loadInter {
            AddNotebookActivity.showPictureDialog(activity)
        }

    }

}
