/*
 * Picture-selection callback that runs inside the activity's loadFull block: it dismisses the
 * stored picture dialog, stores the chosen picture on the activity, then refreshes the shown
 * image.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import app.common.loadFull
import app.notebook.PictureBean

class SetNotePictureListener(private val activity: AddNotebookActivity) : NotebookPictureDialog.OnPictureSelectedListener {
    override fun onPictureSelected(picture: PictureBean) {
        activity.loadFull {
            AddNotebookActivity.getPictureDialog(activity)!!.dismissAllowingStateLoss()
            AddNotebookActivity.setPicture( activity,picture)
            AddNotebookActivity.refreshImage(activity)
        }
    }
}
