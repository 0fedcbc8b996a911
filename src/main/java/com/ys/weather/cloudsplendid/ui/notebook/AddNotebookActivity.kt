/*
 * initView loads the edited note into the companion's note, which sets the form's initial text and
 * whether delete shows. The click listener classes reach this activity's private state only
 * through the companion's static accessors. Saving upserts a Note and finishes, deleting goes
 * through DeleteNotebookDialog, and a picture choice sets picture and refreshes the image.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.common.getNotebookId
import app.common.setNotebookId
import app.notebook.Category
import app.notebook.Note
import app.notebook.NotebookRepository
import app.notebook.PictureBean
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.view.MyEditText

/**
 * Writes a new note, or edits the note whose id comes in the "id" extra: title, content and a
 * picture category; saves through NotebookRepository.
 */
class AddNotebookActivity : YXBaseActivity() {
    /**
     * DeleteNoteClickListener creates this lazily and reuses it on later taps.
     */
    private var deleteDialog: DeleteNotebookDialog? = null
    /**
     * showPictureDialog replaces this with a new dialog each time; SetNotePictureListener
     * dismisses whichever one is current.
     */
    private var pictureDialog: NotebookPictureDialog? = null
    /**
     * This stays null until a note with a category is opened or a picture is picked; a null
     * picture saves the note without a category.
     */
    private var picture: PictureBean? = null

    override fun setLayoutId(): Int = R.layout.activity_add_notebook

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_add_notebook_top))
        StatusBarUtils.setLightStatusBar(this)
        // Without the extra, the lookup uses id 0. Because note lives in the companion, it holds
        // whatever the most recently opened editor loaded.
        note = NotebookRepository.findNotebookById(intent.getIntExtra("id", 0))
        note?.let {
            findViewById<MyEditText>(R.id.et_add_notebook_title).setText(it.title)
            findViewById<MyEditText>(R.id.et_add_notebook_content).setText(it.content)
            it.category?.let { category -> picture = PictureBean(category.code) }
        }
        // Only a saved note can be deleted.
        findViewById<View>(R.id.tv_add_notebook_delete).visibility = if (note == null) View.GONE else View.VISIBLE
        refreshImage()
        findViewById<View>(R.id.iv_add_notebook_back).setOnClickListener { finish() }
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_add_notebook_delete), DeleteNoteClickListener(this))
        ViewClickHelper.throttleClicks(findViewById(R.id.iv_add_notebook_image), ChoosePictureClickListener(this))
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_add_notebook_save), SaveNoteClickListener(this))
    }

    override fun initData() {}

    private fun showPictureDialog() {
        pictureDialog = NotebookPictureDialog().apply { listener = SetNotePictureListener(this@AddNotebookActivity) }
        pictureDialog!!.show(supportFragmentManager, "notebook_picture")
    }

    private fun refreshImage() {
        // With no picture, the first notebook image is shown, though no category is saved for it.
        findViewById<ImageView>(R.id.iv_add_notebook_image).setImageResource(picture?.image ?: R.mipmap.icon_notebook_one)
    }

    /** Stores the note under its own id (a new one for a new note) with the current time. */
    private fun saveNotebook() {
        // An existing note keeps its id. A new note takes the stored counter plus one and writes
        // it back, so a counter of 5 gives id 6 and the next new note gets 7.
        val id = note?.id ?: (getNotebookId() + 1).also { setNotebookId(it) }
        // The same call stores both new and edited notes, and the date parts are taken at save
        // time.
        NotebookRepository.upsertNotebook(
            Note(
                id,
                NotebookRepository.getDateParts(),
                findViewById<MyEditText>(R.id.et_add_notebook_title).text.toString(),
                findViewById<MyEditText>(R.id.et_add_notebook_content).text.toString(),
                picture?.let { Category(it.image) }
            )
        )
        finish()
    }

    /**
     * Static accessors let the listener classes in this package read and change the private
     * dialogs, picture and note.
     */
    companion object {
        /** The note being edited, null for a new one. */
        private var note: Note? = null

        @JvmStatic
        fun getNote(): Note? = note

        @JvmStatic
        fun getDeleteDialog(activity: AddNotebookActivity): DeleteNotebookDialog? = activity.deleteDialog

        @JvmStatic
        fun setDeleteDialog(activity: AddNotebookActivity, dialog: DeleteNotebookDialog) {
            activity.deleteDialog = dialog
        }

        @JvmStatic
        fun showPictureDialog(activity: AddNotebookActivity) = activity.showPictureDialog()

        @JvmStatic
        fun getPictureDialog(activity: AddNotebookActivity): NotebookPictureDialog? = activity.pictureDialog

        @JvmStatic
        fun setPicture(activity: AddNotebookActivity, picture: PictureBean) {
            activity.picture = picture
        }

        @JvmStatic
        fun refreshImage(activity: AddNotebookActivity) = activity.refreshImage()

        @JvmStatic
        fun saveNotebook(activity: AddNotebookActivity) = activity.saveNotebook()
    }
}
