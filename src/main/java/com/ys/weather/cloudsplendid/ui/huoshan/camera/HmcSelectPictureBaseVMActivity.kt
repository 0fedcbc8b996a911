/*
 * Lists the device's pictures for one feature and hands the tapped one on. initView reads "type"
 * from the intent and builds the grid, whose first cell is the full-width ad row. refreshData
 * fills the grid from a shared single background thread and swaps the list in on the UI thread. A
 * tap on a picture marks it as the only chosen one and opens the screen for the type; for types
 * without a screen, the mark is all that happens.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.camera

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.ui.edit.LPEditActivity
import com.ys.weather.cloudsplendid.ui.edit.LPStickerActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.BbfxActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.LzpxfActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.RxtxActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.SYHSRxmhPictureHcActivity
import java.util.concurrent.Executors

/**
 * The picture picker: the device's pictures (MediaStore, newest first) in a 3-column grid under an
 * ad row. The chosen picture's path goes as "imageUri", with the feature "type", to the screen of
 * that type.
 */
class HmcSelectPictureBaseVMActivity : YXBaseActivity() {

    /**
     * Defaults to 1 when the intent carries no "type".
     */
    private var type = 1
    private lateinit var adapter: HmcChoosePicAdapter

    override fun setLayoutId(): Int = R.layout.activity_hmc_select_picture

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<LinearLayout>(R.id.ll_select_picture_all))
        type = intent.getIntExtra("type", 1)
        adapter = HmcChoosePicAdapter(this, ArrayList(), type)
        // Through PictureGridSpanSizeLookup, ad row cells span all three columns and pictures take
        // one.
        adapter.setGridSpanSizeLookup(PictureGridSpanSizeLookup())
        adapter.setOnItemChildClickListener { _, view, position ->
            val path = adapter.getItem(position).imagePath
            // Only taps on the picture view count; the ad and camera cells have no path and are
            // ignored.
            if (view.id == R.id.iv_choose_pic && path != null) {
                // Every mark is cleared, this one is set, and then the whole grid is redrawn.
                adapter.deleteAllChoosePicture()
                adapter.setChooseOnePicture(position, true)
                adapter.notifyDataSetChanged()
                openFeature(path)
            }
        }
        val list = findViewById<RecyclerView>(R.id.rv_select_picture)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        findViewById<View>(R.id.iv_select_picture_back).setOnClickListener { finish() }
        ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.tv_select_picture_refresh), RefreshPicturesClickListener(this))
    }

    override fun initData() {
        refreshData()
    }

    /** Reads the device's pictures again, off the main thread, and shows them. */
    fun refreshData() {
        // The single shared thread runs queries one after another in the order they were
        // submitted, so repeated refreshes finish in order.
        loader.execute {
            // The type 2 cell goes first, so the ad row leads the grid even when there are no
            // pictures.
            val cells = arrayListOf(HmcChoosePicBean(2))
            // A null cursor leaves just the ad row.
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                val data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // Rows with a null path are skipped.
                while (cursor.moveToNext()) cursor.getString(data)?.let { cells.add(HmcChoosePicBean(1, it)) }
            }
            // The adapter is touched only on the UI thread; old marks are cleared because
            // positions change with the new list.
            runOnUiThread {
                adapter.deleteAllChoosePicture()
                adapter.setList(cells)
            }
        }
    }

    /**
     * The screen of each feature type that has one: 1 comic face, 4 age, 8 hairstyles, 13 portrait
     * effects, 14 stickers, 15 text (poster).
     */
    private fun openFeature(path: String) {
        val screen = when (type) {
            1 -> SYHSRxmhPictureHcActivity::class.java
            4 -> LzpxfActivity::class.java
            8 -> BbfxActivity::class.java
            13 -> RxtxActivity::class.java
            14 -> LPStickerActivity::class.java
            15 -> LPEditActivity::class.java
            else -> return
        }
        startActivity(Intent(this, screen).putExtra("type", type).putExtra("imageUri", path))
    }

    companion object {
        /**
         * Shared by all instances of this screen through the companion, so it outlives each one.
         */
        private val loader = Executors.newSingleThreadExecutor()
    }
}
