/*
 * Checks that the picture picker lists the pictures held in TestGallery, starts RxtxActivity with
 * the chosen one and rebuilds the list on refresh. The gallery returns rows newest first, and the
 * list fills asynchronously, hence the idleUntil waits on the adapter's size.
 */
package com.ys.weather.cloudsplendid.ui.huoshan

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.huoshan.camera.HmcChoosePicAdapter
import com.ys.weather.cloudsplendid.ui.huoshan.camera.HmcSelectPictureBaseVMActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.RxtxActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HmcSelectPictureBaseVMActivityTest : AppTest() {

    @Test
    fun listsTheDevicePicturesAndOpensTheEffectScreenWithTheChosenOne() {
        val gallery = TestGallery.install()
        val second = writePicture(app.cacheDir, "second.png")
        val first = writePicture(app.cacheDir, "first.png")
        // second is added before first, so first is the newest and comes first among the pictures.
        gallery.add(second)
        gallery.add(first)
        val picker = Robolectric.buildActivity(
            HmcSelectPictureBaseVMActivity::class.java, Intent().putExtra("type", 13).putExtra("isCameraToGallery", false)
        ).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rv_select_picture)
        val adapter = grid.adapter as HmcChoosePicAdapter
        idleUntil { adapter.data.size == 3 }
        // The list starts with one entry of itemType 2 ahead of the pictures, which are itemType
        // 1. Three entries mean both pictures arrived.
        assertEquals(listOf(2, 1, 1), adapter.data.map { it.itemType })
        assertEquals(listOf(first, second), adapter.data.drop(1).map { it.imagePath })

        // The grid is measured and laid out by hand so position 2 has a bound view holder; without
        // one, findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0)
        grid.layout(0, 0, 480, 800)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_choose_pic).performClick()
        val effect = nextStarted(picker)
        assertEquals(RxtxActivity::class.java.name, effect.component!!.className)
        assertEquals(13, effect.getIntExtra("type", -1))
        assertEquals(second, effect.getStringExtra("imageUri"))
        // chooseOnePicture keys the chosen adapter position, 2 here, which is the picture named
        // second.
        assertEquals(mapOf(2 to true), adapter.chooseOnePicture)

        // A picture added meanwhile shows after a refresh.
        gallery.add(writePicture(app.cacheDir, "third.png"))
        picker.findViewById<View>(R.id.tv_select_picture_refresh).performClick()
        idleUntil { adapter.data.size == 4 }
        // The refresh rebuilds the list with the new picture and clears the earlier choice.
        assertEquals(emptyMap<Int, Boolean>(), adapter.chooseOnePicture)
    }
}
