/*
 * Click handler for deleting the note being edited. Inside the activity's loadInter block it
 * creates the delete dialog on first use, stores it on the activity, binds a callback and shows
 * it. Confirming removes the current note from NotebookRepository and closes the activity.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import app.city.util.ViewClickHelper
import app.common.loadInter
import app.notebook.NotebookRepository

class DeleteNoteClickListener(private val activity: AddNotebookActivity) : ViewClickHelper.ClickListener{
    override fun onClick() {

        activity.loadInter {
            // The dialog is built once per activity and reused on later clicks, so the callback is
            // set again each time.
            if (AddNotebookActivity.getDeleteDialog(activity) == null) {
                AddNotebookActivity.setDeleteDialog( activity,
                    DeleteNotebookDialog(
                        activity
                    )
                )
            }
            AddNotebookActivity.getDeleteDialog(activity)!!.setCallback(object :
                DeleteNotebookDialog.DeleteCallback {
                override fun delete() {
                    NotebookRepository.removeNotebook(AddNotebookActivity.getNote()!!)
                    activity.finish()
                }
            })
            AddNotebookActivity.getDeleteDialog(activity)!!.show()

        }
    }

}
