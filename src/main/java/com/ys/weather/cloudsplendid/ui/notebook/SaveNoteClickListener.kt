/*
 * Save handler that checks the title field and then the content field. It shows a toast and
 * returns at the first empty field, so saveNotebook runs inside the activity's loadFull block only
 * when both fields hold text.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import android.text.TextUtils
import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.common.loadFull
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.view.MyEditText

class SaveNoteClickListener(private val activity: AddNotebookActivity): ViewClickHelper.ClickListener{
    override fun onClick() {
        var etAddNotebookTitle = activity.findViewById<MyEditText>(R.id.et_add_notebook_title)
        // TextUtils.isEmpty counts only zero-length text as empty, so a title made only of spaces
        // still passes.
        if (TextUtils.isEmpty(etAddNotebookTitle.text.toString())) {
            showToast("请编辑云签标题")
            return
        }

        var etAddNotebookContent = activity.findViewById<MyEditText>(R.id.et_add_notebook_content)
        if (TextUtils.isEmpty(etAddNotebookContent.text.toString())) {
            showToast("请编辑云签内容")
            return
        }
        activity.loadFull {
            AddNotebookActivity.saveNotebook(activity)
        }
    }
}
