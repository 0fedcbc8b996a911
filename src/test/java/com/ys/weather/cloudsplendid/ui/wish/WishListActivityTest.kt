/*
 * Drives the wish screens end to end under Robolectric. write() adds one wish through a fresh list
 * and the writer built from the intent nextStarted gives for that list, and it expects saving to
 * finish the writer. The test writes two wishes, then checks the count and row order in a new list
 * and the count on the main screen's tab1. It then deletes the first wish through its confirmation
 * dialog and checks the toast, the store and a new list.
 */
package com.ys.weather.cloudsplendid.ui.wish

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.city.util.MmkvUtil
import app.wish.storage.WishListStore
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WishListActivityTest : AppTest() {

    /**
     * Runs before each test, so every activity built later already sees this switch off.
     */
    @Before
    fun adsOff() = MmkvUtil.put("plate_total_onoff", false)

    private fun list() = Robolectric.buildActivity(WishListActivity::class.java).setup().get()

    private fun open(from: Activity) = Robolectric.buildActivity(WriteWishActivity::class.java, nextStarted(from)).setup().get()

    private fun rows(activity: Activity): RecyclerView = activity.findViewById(R.id.rv_wish_list)

    private fun write(text: String) {
        val list = list()
        list.findViewById<View>(R.id.tv_write_wish).performClick()
        val writer = open(list)
        writer.findViewById<EditText>(R.id.et_wish_content).setText(text)
        writer.findViewById<View>(R.id.tv_wish_save).performClick()
        assertTrue(writer.isFinishing)
    }

    @Test
    fun writesListsAndDeletesWishes() {
        write("去看海")
        write("学游泳")
        var list = list()
        assertEquals("2", list.findViewById<TextView>(R.id.tv_wish_count).text.toString())
        // Rows keep the order of writing, so the first wish is child 0.
        assertEquals(listOf("去看海", "学游泳"), (0 until 2).map {
            rows(list).getChildAt(it).findViewById<TextView>(R.id.tv_wish_name).text.toString()
        })

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        val path = main.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
        // The main screen's count must agree with the list: 2 after two writes.
        assertEquals("2", path.findViewById<TextView>(R.id.tv_number).text.toString())

        rows(list).getChildAt(0).performClick()
        val writer = open(list)
        assertEquals("去看海", writer.findViewById<EditText>(R.id.et_wish_content).text.toString())
        // The wish is removed through the dialog that tv_wish_delete opens, by clicking that
        // dialog's tv_sure button.
        writer.findViewById<View>(R.id.tv_wish_delete).performClick()
        (ShadowDialog.getLatestDialog() as DeleteWishDialog).findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(writer.isFinishing)
        assertEquals(listOf("学游泳"), WishListStore.loadWishes().map { it.name })
        // A new list, as the old one was built before the delete.
        list = list()
        assertEquals(1, rows(list).childCount)
    }
}
