/*
 * Shows a dialog for one life-index entry: its name and status, a large icon, a description, a
 * subtitle, one day's weather and temperature range, and a native ad slot. onCreate sets the
 * layout and window style, then calls initViews, which binds the views and fills them from the
 * constructor arguments. Weather text comes from dailyForecasts and then from mojiForecasts. If
 * both are given, the second block overwrites the first.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXLiveIndexBean
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import com.ys.weather.cloudsplendid.bean.weather.YXForecastsDailyBean

import app.common.loadNative

class LiveIndexDialog(val activity: Activity, 
                      private val subtitle: String? = null,
                      private val indexBean: YXLiveIndexBean? = null,
                      private val dailyForecasts: MutableList<YXForecastsDailyBean.DailyForecastsBean>? = null,
                      private val mojiForecasts: MutableList<MojiForecastBean>? = null) : Dialog(activity, R.style.UpdateDialog) {
    
    /**
     * These stay null until initViews runs from onCreate, so the text setters below are safe to
     * call only after the dialog is created.
     */
    private var weatherText: TextView? = null
    private var nameText: TextView? = null
    private var indexIcon: ImageView? = null
    private var subtitleText: TextView? = null
    private var temperatureText: TextView? = null
    private var descText: TextView? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.kk_dialog_live_index)
        
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window!!.attributes.gravity = Gravity.CENTER
        // A transparent window background drops the dialog's default frame, so only the layout's
        // own drawing shows.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    
        initViews()
    }
    
    private fun initViews() {
        nameText = findViewById<TextView>(R.id.tv_name)
        weatherText = findViewById<TextView>(R.id.tv_weather)
        temperatureText = findViewById<TextView>(R.id.tv_tem)
        indexIcon = findViewById<ImageView>(R.id.iv_index)
        subtitleText = findViewById<TextView>(R.id.tv_location)
        descText = findViewById<TextView>(R.id.tv_desc)
        findViewById<View>(R.id.tv_know).setOnClickListener(DismissClickListener())

        // The name and status are joined with a full-width colon, so name "A" and status "B" give
        // "A：B".
        nameText!!.text = String.format("${indexBean?.name}：${indexBean?.status}")
        // indexBean and its bigResource are required here; the !! throws if either is null. After
        // that check, the next line can read indexBean without a safe call.
        indexIcon!!.setImageResource(indexBean?.bigResource!!)
        descText!!.text = indexBean.infro
        subtitleText!!.text = subtitle
        
        // Only the first day is used, so the list must be non-empty. For example, a minimum of 50
        // and a maximum of 77 give (50-32)/1.8 = 10 and (77-32)/1.8 = 25, shown as "10～25°". toInt
        // truncates, so 33 gives 0.
        dailyForecasts?.let {
            setWeatherText(it[0].day!!.iconPhrase!!)
            // Temperatures arrive in Fahrenheit; shown in Celsius
            setTemperatureText("${((it[0].temperature!!.minimum!!.value - 32)/1.8).toInt()}～${((it[0].temperature!!.maximum!!.value - 32)/1.8).toInt()}°")
        }
        
        mojiForecasts?.let {
            // Index 1 is read, so this list needs at least two entries. The night temperature is
            // shown as the low and the day temperature as the high.
            setWeatherText(it[1].conditionDay!!)
            setTemperatureText("${it[1].tempNight}～${it[1].tempDay!!}°")
        }
    
        // activity is a non-null constructor property, so this block always runs and requests an
        // ad into fl_container.
        activity?.let {
            val adContainer = findViewById<FrameLayout>(R.id.fl_container)
            it.loadNative(adContainer, 1)
        }
    }
    
    private fun setWeatherText(text: String) {
        weatherText!!.text = text
    }
    
    private fun setTemperatureText(text: String) {
        temperatureText!!.text = text
    }
    
    
    /**
     * The id check means that, if this listener is attached to any other view, clicking that view
     * does nothing.
     */
    inner class DismissClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if(view.id == R.id.tv_know){
                dismiss()
            }
        }
    }
}
