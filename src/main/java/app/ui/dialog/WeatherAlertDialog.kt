/*
 * Shows a weather alert for one city with a single dismiss button. When YXBaseDialog calls init,
 * the stored city and content are copied into their text views, and the fl_container frame is
 * passed to loadNative with the argument 1. The host context must be an Activity because of the
 * cast.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

class WeatherAlertDialog(context: Context, city: String?, content: String?) : YXBaseDialog(context) {

    private val layoutId: Int = R.layout.qt_dialog_weather_alert

    var city: String? = city
    var content: String? = content

    var hostContext: Context? = context

    override fun getContentViewId(): Int {
        return layoutId
    }

    override fun init() {
        val container = findViewById<FrameLayout>(R.id.fl_container)
        (hostContext as Activity).loadNative(container, 1)
        findViewById<TextView>(R.id.tv_city).text = city
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_i_know).setOnClickListener {
            dismiss()
        }
    }

    /**
     * With a return type of Nothing?, null is the only value these overrides can return, so
     * neither one can supply an animation.
     */
    override fun setExitAnim(): Nothing? {return null}
    override fun setEnterAnim(): Nothing? {return null }
    override fun setWidthScale(): Float { return 0.8f }

}
