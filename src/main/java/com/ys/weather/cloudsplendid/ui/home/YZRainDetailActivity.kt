/*
 * Shows a rain forecast detail screen. A caller invokes start, which stores the forecast list and
 * address in companion fields and then launches the activity. initView later reads those fields to
 * set the title and fill a vertical list. Because the data travels through these shared fields
 * rather than the Intent, start has to run first, and the values stay until the next start call.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import app.common.loadNative
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.adapter.YZWeatherRainAdapter
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/*
  降雨详情
 */
class YZRainDetailActivity : YXBaseActivity(){

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtils.setLightStatusBar(this, false)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The title uses the first non-empty value of district, city and province; for example, an
        // empty district with city "X" shows "X". With no address, the title is hidden.
        address?.let {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = if (!it.district.isNullOrEmpty()) {
                it.district
            } else if (!it.city.isNullOrEmpty()) {
                it.city
            } else {
                it.province ?: ""
            }
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }


        val adapter: BaseQuickAdapter<MojiForecastBean, BaseViewHolder> = YZWeatherRainAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                this@YZRainDetailActivity,
                RecyclerView.VERTICAL,
                false
            )
            this.adapter = adapter
        }
        // toMutableList gives the adapter a new list instead of the shared companion list.
        adapter.setNewData(rainList?.toMutableList())

    }

    override fun setLayoutId() = R.layout.hc_activity_rain_detail
    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart rather than initView, so the load repeats each time the screen
        // becomes visible again.
        loadNative(findViewById<FrameLayout>(R.id.fy_content))
    }

    companion object{
        var rainList:List<MojiForecastBean>? = null
        private var address:YXAdressManagerBean? = null
        fun start(
            requireActivity: FragmentActivity,
            rainListOf: List<MojiForecastBean>,
            bean: YXAdressManagerBean?
        ) {
            // Both fields are set before startActivity, so initView finds them already filled.
            rainList = rainListOf
            address = bean
            requireActivity.startActivity(Intent(requireActivity,YZRainDetailActivity::class.java))

        }

    }
}
