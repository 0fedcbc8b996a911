/*
 * Editor for placing text on a picture. initView binds LPEditView, builds one swatch per colour,
 * and wires the add, back and save buttons. The edit view holds the picture, text and colour and
 * produces the final bitmap for saving. onDestroy releases its bitmaps.
 */
package com.ys.weather.cloudsplendid.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.city.util.util.display.DisplayUtils
import app.city.util.StatusBarUtils
import app.city.util.showToast
import app.common.saveBitmapToFile
import app.sticker.model.StickerOption
import app.ui.dialog.common.home.popup.view.RxrhTipDialog
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The text editor (the picker's type 15, 海报): text in a chosen colour placed on the chosen picture
 * ("imageUri"); saving puts the picture with its text in the gallery.
 */
class LPEditActivity : YXBaseActivity() {

    /**
     * Assigned in initView during onCreate; onDestroy depends on that assignment having happened.
     */
    private lateinit var editView: LPEditView

    /** The text colours; the flagged one is in use. */
    private val colors = listOf("#FFFFFF", "#000000", "#FF3B30", "#FFC21A", "#497BFF").mapIndexed { i, c -> StickerOption(i == 0, c) }

    override fun setLayoutId(): Int = R.layout.activity_lp_edit

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<LinearLayout>(R.id.ll_lp_edit_all))
        editView = findViewById(R.id.ev_lp_edit)
        val path = intent.getStringExtra("imageUri")
        // The picture is fitted to the view's size, so it is set once the view is laid out.
        editView.post { editView.setImgUris(path) }
        val row = findViewById<LinearLayout>(R.id.ll_lp_edit_colors)
        // Swatches are 32dp squares spaced by half their size; at density 3 that is 96px with a
        // 48px end margin.
        val size = DisplayUtils.dpToPx(this, 32f)
        for (option in colors) {
            val item = View(this)
            item.setBackgroundColor(Color.parseColor(option.label))
            item.setOnClickListener {
                // Selection is exclusive, so only the tapped option keeps its flag.
                colors.forEach { it.flag = it === option }
                editView.setTextColor(option.label!!)
                // This relies on swatch i being child i of the row, because swatches are added in
                // list order.
                for (i in colors.indices) row.getChildAt(i).alpha = if (colors[i].flag == true) 1f else 0.4f
            }
            // Starting state: only the first colour is at full opacity and the others are dimmed
            // to 0.4.
            item.alpha = if (option.flag == true) 1f else 0.4f
            row.addView(item, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 2 })
        }
        val input = findViewById<EditText>(R.id.et_lp_edit_text)
        findViewById<View>(R.id.tv_lp_edit_add).setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only input only shows a toast and leaves the edit view
            // unchanged.
            if (text.isEmpty()) showToast("请输入文字") else editView.setText(text)
        }
        findViewById<View>(R.id.iv_lp_edit_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_lp_edit_save).setOnClickListener {
            // Any exception from building the bitmap or writing it lands in the catch, which shows
            // a failure toast and keeps the editor open.
            try {
                saveBitmapToFile(editView.getCropBitmap(), this)
                val saved = RxrhTipDialog(this, 1)
                saved.setOnSureClickListener(object : RxrhTipDialog.OnSureClickListener {
                    // Confirming the success dialog closes the editor.
                    override fun onConfirm() = finish()
                })
                saved.show()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("保存失败")
            }
        }
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        editView.recycleBitmaps()
    }
}
