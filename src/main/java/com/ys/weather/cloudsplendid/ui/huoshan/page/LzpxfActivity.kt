package com.ys.weather.cloudsplendid.ui.huoshan.page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.city.util.MmkvUtil
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import com.bumptech.glide.Glide
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcAgeSelectDialog

/**
 * The age page (人像年龄变换, the picker's type 4): the chosen picture ("imageUri") and the age picked
 * for it, which is kept. Its page is the feature type; "next" goes on to the next feature's intro
 * page, and the last feature (25) closes.
 */
class LzpxfActivity : YXBaseActivity() {

    var ageSelectDialog: HmcAgeSelectDialog? = null
    var age = 0
    var currentPage = 4

    /** The feature after this one, in the order of the intro pages: 1..13, then 25. */
    val nextPage: Int get() = if (currentPage >= 13) 25 else currentPage + 1

    override fun setLayoutId(): Int = R.layout.activity_lzpxf

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<LinearLayout>(R.id.ll_lzpxf_all))
        currentPage = intent.getIntExtra("type", 4)
        Glide.with(this)
            .load(intent.getStringExtra("imageUri"))
            .placeholder(R.mipmap.camera_default_pic)
            .into(findViewById<ImageView>(R.id.iv_picture_lzpxf))
        findViewById<View>(R.id.iv_lzpxf_back).setOnClickListener { finish() }
        ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.tv_lzpxf_age), LzpxfAgeClickListener(this))
        ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.tv_lzpxf_next), LzpxfNextClickListener(this))
        age = MmkvUtil.getInt(AGE_KEY)
        if (age > 0) {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).apply {
                text = "${age}岁的你"
                visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {}

    fun saveAgeSelection() = MmkvUtil.putInt(AGE_KEY, age)

    /** Opens the intro page of the feature and closes this one. */
    fun goToPage(page: Int) {
        startActivity(Intent(this, FunctionalDisplayActivity::class.java).putExtra("type", page))
        finish()
    }

    companion object {
        private const val AGE_KEY = "lzpxf_age"
    }
}
