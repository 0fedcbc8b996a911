/*
 * Tests the notebook list (NotebookActivity) and editor (AddNotebookActivity), with
 * NotebookRepository as the store both screens read. list() builds a fresh list activity on each
 * call, so each call shows the repository as it is now. addNote clicks add on a list, builds the
 * editor from the intent that the list started, and can pick a picture through the editor's dialog
 * before filling both fields and saving. The tests add, list, edit and delete notes, and check
 * that an empty title or content is refused without saving anything.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.city.util.MmkvUtil
import app.notebook.NotebookRepository
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NotebookActivityTest : AppTest() {

    @Before
    fun adsOff() = MmkvUtil.put("plate_total_onoff", false)

    private fun list() = Robolectric.buildActivity(NotebookActivity::class.java).setup().get()

    private fun open(intent: Intent) = Robolectric.buildActivity(AddNotebookActivity::class.java, intent).setup().get()

    private fun rows(activity: Activity): RecyclerView = activity.findViewById(R.id.rv_notebook)

    private fun rowText(activity: Activity, row: Int, id: Int) =
        rows(activity).getChildAt(row).findViewById<TextView>(id).text.toString()

    private fun write(editor: AddNotebookActivity, title: String, content: String) {
        editor.findViewById<EditText>(R.id.et_add_notebook_title).setText(title)
        editor.findViewById<EditText>(R.id.et_add_notebook_content).setText(content)
        editor.findViewById<View>(R.id.tv_add_notebook_save).performClick()
    }

    private fun addNote(title: String, content: String, pick: Int = -1) {
        val list = list()
        list.findViewById<View>(R.id.iv_notebook_add).performClick()
        // The editor is built from the intent the list started, so it gets the same extras a real
        // navigation would.
        val editor = open(nextStarted(list))
        // A negative pick, the default, skips the picture dialog.
        if (pick >= 0) {
            editor.findViewById<View>(R.id.iv_add_notebook_image).performClick()
            idleFor(100)
            val dialog = AddNotebookActivity.getPictureDialog(editor)!!
            // Clicks the pick-th child of the picture row; the dialog must be gone afterwards.
            dialog.requireView().findViewById<LinearLayout>(R.id.ll_notebook_picture).getChildAt(pick).performClick()
            idleFor(100)
            assertFalse(dialog.isAdded)
        }
        write(editor, title, content)
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing)
    }

    @Test
    fun addsListsEditsAndDeletesNotes() {
        addNote("买菜", "白菜两棵", pick = 1)
        addNote("开会", "三点")
        val now = Calendar.getInstance()
        // Calendar months start at 0, so March 5 gives "3/5", without zero padding.
        val today = "${now[Calendar.MONTH] + 1}/${now[Calendar.DAY_OF_MONTH]}"

        var list = list()
        assertEquals(2, rows(list).childCount)
        assertEquals("买菜", rowText(list, 0, R.id.tv_notebook_title))
        assertEquals("开会", rowText(list, 1, R.id.tv_notebook_title))
        assertEquals(today, rowText(list, 0, R.id.tv_notebook_date))
        assertEquals(today, rowText(list, 1, R.id.tv_notebook_date))
        // Picture child 1 was picked for this note, and that choice shows up as the
        // icon_notebook_two category code.
        assertEquals(R.mipmap.icon_notebook_two, NotebookRepository.loadNotebooks()[0].category!!.code)

        // Edit the first note: it opens with its text and keeps its id.
        rows(list).getChildAt(0).performClick()
        var editor = open(nextStarted(list))
        assertEquals("买菜", editor.findViewById<EditText>(R.id.et_add_notebook_title).text.toString())
        // The id is taken before saving so the lookup below checks the same record; the count
        // staying at 2 shows that an edit updates the note instead of adding one.
        val id = NotebookRepository.loadNotebooks()[0].id
        write(editor, "买菜", "白菜三棵")
        assertEquals("白菜三棵", NotebookRepository.findNotebookById(id)!!.content)
        assertEquals(2, NotebookRepository.loadNotebooks().size)

        // The edited note moves to the end. Delete the other one through its dialog.
        list = list()
        // After the edit the changed note sits in row 1, so row 0 is the other note, which is
        // deleted next.
        assertEquals("买菜", rowText(list, 1, R.id.tv_notebook_title))
        rows(list).getChildAt(0).performClick()
        editor = open(nextStarted(list))
        editor.findViewById<View>(R.id.tv_add_notebook_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DeleteNotebookDialog
        // Confirming in DeleteNotebookDialog removes the note and finishes the editor.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(editor.isFinishing)
        assertEquals(listOf("买菜"), NotebookRepository.loadNotebooks().map { it.title })
        assertEquals(1, rows(list()).childCount)
    }

    @Test
    fun emptyTitleOrContentIsRefused() {
        // An empty Intent opens the editor for a new note, which hides the delete button.
        var editor = open(Intent())
        assertEquals(View.GONE, editor.findViewById<View>(R.id.tv_add_notebook_delete).visibility)
        write(editor, "", "内容")
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)

        editor = open(Intent())
        write(editor, "标题", "")
        assertEquals("请编辑云签内容", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        // Neither refused save reached the repository.
        assertTrue(NotebookRepository.loadNotebooks().isEmpty())
    }
}
