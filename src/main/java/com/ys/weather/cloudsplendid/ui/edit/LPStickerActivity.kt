/*
 * Editor for stickers on a picture. initView binds LPStickerView, adds one tappable thumbnail per
 * STICKERS entry, and wires back and save. Saving writes the view's cropped bitmap and then shows
 * a success dialog. onDestroy releases the view's bitmaps.
 */
package com.ys.weather.cloudsplendid.ui.edit

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.city.util.util.display.DisplayUtils
import app.city.util.StatusBarUtils
import app.city.util.showToast
import app.common.saveBitmapToFile
import app.sticker.model.SavedSuccessDialog
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The sticker editor (the picker's type 14, 贴纸): stickers placed on the chosen picture ("imageUri");
 * saving puts the picture with its stickers in the gallery.
 */
class LPStickerActivity : YXBaseActivity() {

    private lateinit var stickerView: LPStickerView

    override fun setLayoutId(): Int = R.layout.activity_lp_sticker

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<LinearLayout>(R.id.ll_lp_sticker_all))
        stickerView = findViewById(R.id.sv_lp_sticker)
        val path = intent.getStringExtra("imageUri")
        // The picture is fitted to the view's size, so it is set once the view is laid out.
        stickerView.post { stickerView.setImgUris(path) }
        val list = findViewById<LinearLayout>(R.id.ll_lp_sticker_list)
        // Thumbnails are 56dp squares with no margin.
        val size = DisplayUtils.dpToPx(this, 56f)
        for (sticker in STICKERS) {
            val item = ImageView(this)
            item.setImageResource(sticker)
            item.setOnClickListener {
                // A false return from addSticker is taken as refusal and shows the limit toast;
                // nothing else happens.
                if (!stickerView.addSticker(sticker)) showToast("最多只能添加10个贴纸")
            }
            list.addView(item, LinearLayout.LayoutParams(size, size))
        }
        findViewById<View>(R.id.iv_lp_sticker_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_lp_sticker_save).setOnClickListener {
            // A failure while cropping or saving shows a toast instead of the success dialog.
            try {
                saveBitmapToFile(stickerView.getCropBitmap(), this)
                SavedSuccessDialog(this).show()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("保存失败")
            }
        }
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        stickerView.recycleBitmaps()
    }

    companion object {
        /**
         * The thumbnails appear in this order, and each one adds its own resource id.
         */
        private val STICKERS = intArrayOf(R.mipmap.sticker_heart, R.mipmap.sticker_star, R.mipmap.sticker_sun, R.mipmap.sticker_cloud)
    }
}
