/*
 * Shows a screen of star-sign names in a grid and returns the tapped one to whoever started it for
 * a result. initView builds one centred TextView per entry of STARS and adds it to the grid from
 * the layout. Tapping an entry sets RESULT_OK with its position and name, then finishes. The back
 * button finishes without setting a result, so the caller gets the default cancelled result.
 */
package com.ys.weather.cloudsplendid.ui.start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.city.util.util.display.DisplayUtils
import app.city.util.StatusBarUtils
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The star-sign choice: the chosen sign goes back to the caller as "astroid" (1..12) and
 * "astroname".
 */
class QHStarSelectActivityHLWC : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_star_select

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<LinearLayout>(R.id.ll_star_select_all))
        findViewById<View>(R.id.iv_star_select_back).setOnClickListener { finish() }
        val grid = findViewById<GridLayout>(R.id.gl_star_select)
        // Each cell is a fixed 48dp tall, converted to pixels once and shared by every cell.
        val height = DisplayUtils.dpToPx(this, 48f)
        STARS.forEachIndexed { index, name ->
            val item = TextView(this)
            item.text = name
            item.gravity = Gravity.CENTER
            item.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            item.setOnClickListener {
                // The id is the array position plus one, so the first entry gives 1 and the
                // twelfth gives 12.
                setResult(Activity.RESULT_OK, Intent().putExtra("astroid", index + 1).putExtra("astroname", name))
                finish()
            }
            // Width 0 with a column weight of 1f makes the cells split each row's width equally;
            // the number of columns is not set here and comes from the grid in the layout.
            grid.addView(item, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { this.height = height; width = 0 })
        }
    }

    override fun initData() {}

    companion object {
        /**
         * The order of this array fixes each sign's returned id, so reordering it changes what
         * callers receive.
         */
        private val STARS = arrayOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
    }
}
