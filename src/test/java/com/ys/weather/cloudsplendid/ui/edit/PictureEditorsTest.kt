/*
 * Tests the sticker and text picture editors from picking a picture to saving it. setUp installs
 * TestGallery with one 64 by 48 photo, so a save leaves two gallery rows and a failed save leaves
 * one. open picks a picture for an editor type and builds the screen from the intent that pick
 * produced. PaintingCanvas makes drawing change real pixels, so the saved picture can be checked
 * by colour at points mapped from view to picture positions. Each touch follows a frame, because
 * drawing places the handles the touches are tested against.
 */
package com.ys.weather.cloudsplendid.ui.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.sticker.model.SavedSuccessDialog
import app.ui.dialog.common.home.popup.view.RxrhTipDialog
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.huoshan.TestGallery
import com.ys.weather.cloudsplendid.ui.huoshan.pickPicture
import com.ys.weather.cloudsplendid.ui.huoshan.writePicture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import kotlin.math.abs

/**
 * Robolectric's canvas (the one that runs on every machine) draws no glyphs and only describes a
 * bitmap drawn into a rectangle: this one also paints them, each text as a box (a square per
 * character above the baseline) in the paint's colour, each bitmap scaled into its rectangle.
 */
@Implements(Canvas::class)
class PaintingCanvas : ShadowLegacyCanvas() {
    /**
     * Reads the shadow's targetBitmap by reflection and returns if the canvas has none. It fills
     * whole-number x from left up to but not including right, and y the same way, skipping pixels
     * outside the bitmap.
     */
    private fun paint(left: Float, top: Float, right: Float, bottom: Float, color: (Int, Int) -> Int) {
        val target = ReflectionHelpers.getField<Bitmap?>(this, "targetBitmap") ?: return
        for (x in left.toInt() until right.toInt()) for (y in top.toInt() until bottom.toInt()) {
            if (x in 0 until target.width && y in 0 until target.height) target.setPixel(x, y, color(x, y))
        }
    }

    @Implementation
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        super.drawText(text, x, y, paint)
        // For example, "你好" at textSize 40 gives an 80 by 40 box ending at the baseline y,
        // starting 40 to the left of x when the text is centred.
        val width = text.length * paint.textSize
        val left = if (paint.textAlign == Paint.Align.CENTER) x - width / 2 else x
        paint(left, y - paint.textSize, left + width, y) { _, _ -> paint.color }
    }

    @Implementation
    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
        super.drawBitmap(bitmap, src, dst, paint)
        // A null src means the whole bitmap. Each target pixel takes the nearest source pixel, so
        // a 64-wide source drawn into a 128-wide rectangle maps x offset 10 to source column 5.
        val from = src ?: Rect(0, 0, bitmap.width, bitmap.height)
        paint(dst.left, dst.top, dst.right, dst.bottom) { x, y ->
            bitmap.getPixel(from.left + ((x - dst.left) * from.width() / dst.width()).toInt(), from.top + ((y - dst.top) * from.height() / dst.height()).toInt())
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaintingCanvas::class])
class PictureEditorsTest : AppTest() {

    private lateinit var gallery: TestGallery

    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("sdcard")
        gallery = TestGallery.install()
        // Seeds the gallery with one row, which is the count the save checks compare against.
        gallery.add(writePicture(app.cacheDir, "photo.png", 64, 48))
    }

    private fun <T : Activity> open(type: Int, screen: Class<T>): T {
        val opened = pickPicture(type)
        assertEquals(screen.name, opened.component!!.className)
        // The short idle lets posted work run before the test touches the screen.
        return Robolectric.buildActivity(screen, opened).setup().get().also { idleFor(100) }
    }

    /**
     * Sends the event straight to the view, not through the window.
     */
    private fun touch(view: View, action: Int, x: Number, y: Number) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0))

    /** A frame of the view, which places the handles its touches are tested against. */
    private fun frame(view: View) = view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

    /** The picture the gallery got last, read back from its file. */
    private fun saved(): Bitmap = BitmapFactory.decodeFile(gallery.rows[0].getAsString(MediaStore.Images.Media.DATA))

    /**
     * Compares red, green and blue separately, each allowed a gap under 12, and ignores alpha. For
     * example, 0xFFFFC21A and 0xFFF8C81F pass with gaps of 7, 6 and 5.
     */
    private fun assertColor(expected: Int, actual: Int) = assertTrue(
        "${Integer.toHexString(expected)} != ${Integer.toHexString(actual)}",
        listOf(16, 8, 0).all { abs((expected shr it and 0xff) - (actual shr it and 0xff)) < 12 }
    )

    @Test
    fun stickersAddedMovedAndDeletedAreSavedToTheGallery() {
        val editor = open(14, LPStickerActivity::class.java)
        val view = editor.findViewById<LPStickerView>(R.id.sv_lp_sticker)
        val list = editor.findViewById<LinearLayout>(R.id.ll_lp_sticker_list)
        // Each tap on a list entry adds one sticker.
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        assertEquals(2, view.stickers.size)

        // Both start in the middle; the second (selected) one is dragged off by its middle.
        val cx = view.width / 2
        val cy = view.height / 2
        frame(view)
        touch(view, MotionEvent.ACTION_DOWN, cx, cy)
        touch(view, MotionEvent.ACTION_MOVE, cx + 100, cy + 80)
        touch(view, MotionEvent.ACTION_UP, cx + 100, cy + 80)
        // The drag moves only the selected second sticker; the first keeps its centre.
        assertEquals(listOf(cx, cx + 100), view.stickers.map { it.centerX })

        // A tap selects the first one, and its delete icon removes it.
        frame(view)
        // With the second sticker moved away, a tap in the middle lands only on the first.
        touch(view, MotionEvent.ACTION_DOWN, cx, cy)
        touch(view, MotionEvent.ACTION_UP, cx, cy)
        assertEquals(listOf(true, false), view.stickers.map { it.select })
        frame(view)
        val delete = view.stickers[0].deleteDst!!
        // A press on the centre of the selected sticker's delete icon removes it, with no up event
        // needed.
        touch(view, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY())
        assertEquals(listOf(cx + 100), view.stickers.map { it.centerX })

        editor.findViewById<View>(R.id.tv_lp_sticker_save).performClick()
        assertEquals(2, gallery.rows.size)
        val dialog = ShadowDialog.getLatestDialog() as SavedSuccessDialog
        assertTrue(dialog.isShowing)
        val picture = saved()
        // The saved picture is centred in the view, so subtracting left and top turns view
        // positions into picture positions.
        val left = view.width / 2 - picture.width / 2
        val top = view.height / 2 - picture.height / 2
        // The remaining sticker's colour appears where it was dragged to, and black where the
        // deleted one was.
        assertColor(0xFFFFC21A.toInt(), picture.getPixel(cx + 100 - left, cy + 80 - top))
        assertColor(Color.BLACK, picture.getPixel(cx - left, cy - top))

        dialog.findViewById<View>(R.id.tv_successfully_saved_sure).performClick()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun anEleventhStickerIsRefused() {
        val editor = open(14, LPStickerActivity::class.java)
        val view = editor.findViewById<LPStickerView>(R.id.sv_lp_sticker)
        val list = editor.findViewById<LinearLayout>(R.id.ll_lp_sticker_list)
        // Cycles through the list entries so that ten stickers are added whatever the list's
        // length.
        repeat(10) { list.getChildAt(it % list.childCount).performClick() }
        assertEquals(10, view.stickers.size)
        // The eleventh tap shows the limit toast and adds nothing.
        list.getChildAt(0).performClick()
        assertEquals(10, view.stickers.size)
        assertEquals("最多只能添加10个贴纸", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun textPlacedOnThePictureIsInTheSavedPicture() {
        val editor = open(15, LPEditActivity::class.java)
        val view = editor.findViewById<LPEditView>(R.id.ev_lp_edit)
        editor.findViewById<EditText>(R.id.et_lp_edit_text).setText("你好")
        editor.findViewById<View>(R.id.tv_lp_edit_add).performClick()
        // The third colour entry gives the text the #FF3B30 that the saved picture is checked for.
        editor.findViewById<LinearLayout>(R.id.ll_lp_edit_colors).getChildAt(2).performClick()
        assertEquals("你好", view.text)

        editor.findViewById<View>(R.id.tv_lp_edit_save).performClick()
        assertEquals(2, gallery.rows.size)
        val picture = saved()
        val left = view.width / 2 - picture.width / 2
        val top = view.height / 2 - picture.height / 2
        // Half a text size above the centre falls inside PaintingCanvas's box for the text, which
        // spans one text size above its baseline.
        assertColor(Color.parseColor("#FF3B30"), picture.getPixel(view.centerX - left, view.centerY - top - view.textSize / 2))
        // A corner away from the text keeps the picture's black.
        assertColor(Color.BLACK, picture.getPixel(1, 1))
        // The picture the editor shows stays without the text, which the view draws over it.
        assertColor(Color.BLACK, view.editBitmap.getPixel(view.centerX - left, view.centerY - top - view.textSize / 2))

        val dialog = ShadowDialog.getLatestDialog() as RxrhTipDialog
        assertEquals("保存成功", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // Confirming the success dialog finishes the editor.
        dialog.findViewById<View>(R.id.tv_rxrh_tip_sure).performClick()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aPictureThatCannotBeReadLeavesTheEditorEmptyAndNothingSaved() {
        ShadowBitmapFactory.setAllowInvalidImageData(false) // a device's decoder gives null for a missing file
        // The imageUri extra names a file that was never written.
        val missing = Intent().putExtra("imageUri", java.io.File(app.cacheDir, "missing.png").path)
        val editor = Robolectric.buildActivity(LPEditActivity::class.java, missing).setup().get()
        idleFor(100)
        // Saving with no picture loaded shows the failure toast.
        editor.findViewById<View>(R.id.tv_lp_edit_save).performClick()
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        // Only the seeded row is in the gallery, so nothing was saved.
        assertEquals(1, gallery.rows.size)
    }
}
