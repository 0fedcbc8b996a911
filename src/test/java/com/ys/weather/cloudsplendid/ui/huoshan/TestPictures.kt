/*
 * Test helpers for the picture screens: a PNG writer, TestGallery as an in-memory MediaStore
 * provider, and pickPicture, which chooses a picture in the picker. Tests install the gallery and
 * add paths made by writePicture. They then open the picker, whose queries reach the provider's
 * rows.
 */
package com.ys.weather.cloudsplendid.ui.huoshan

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.huoshan.camera.HmcSelectPictureBaseVMActivity
import org.robolectric.Robolectric
import java.io.File

/** Writes a PNG picture of the given size into the folder and returns its path. */
fun writePicture(dir: File, name: String, width: Int = 64, height: Int = 48): String {
    dir.mkdirs()
    val file = File(dir, name)
    // The blank ARGB_8888 bitmap is stored losslessly as PNG, so the quality value 100 has no
    // effect. An existing file of that name is overwritten.
    file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}

/** The device's gallery (the MediaStore provider): its picture rows, newest first. */
class TestGallery : ContentProvider() {
    /**
     * Each row holds one picture's column values, with index 0 the newest.
     */
    val rows = ArrayList<ContentValues>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // Uri, selection and sort are ignored. Without a projection only DATA is returned, and a
        // column missing from a row comes back null.
        val columns = projection ?: arrayOf(MediaStore.Images.Media.DATA)
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Values are copied and put at the front, which keeps rows newest first. The returned id
        // is the new row count, so the third insert gets 3.
        rows.add(0, ContentValues(values))
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /** Adds a picture row, as newest. */
    fun add(path: String) = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.DATA, path) })

    companion object {
        // Registers the provider under MediaStore.AUTHORITY, so the app's MediaStore queries and
        // inserts land in this instance.
        fun install(): TestGallery = Robolectric.setupContentProvider(TestGallery::class.java, MediaStore.AUTHORITY)
    }
}

/** Chooses the gallery's newest picture in the picker opened for the type; gives what the picker starts. */
fun AppTest.pickPicture(type: Int): Intent {
    val picker = Robolectric.buildActivity(HmcSelectPictureBaseVMActivity::class.java, Intent().putExtra("type", type)).setup().get()
    val grid = picker.findViewById<RecyclerView>(R.id.rv_select_picture)
    // Item 0 is not a picture, so a count above 1 means at least one picture arrived, and position
    // 1 is the newest.
    idleUntil { grid.adapter!!.itemCount > 1 }
    grid.measure(0, 0)
    grid.layout(0, 0, 480, 800)
    grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_choose_pic).performClick()
    return nextStarted(picker)
}
