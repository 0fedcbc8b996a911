/*
 * Shows a 24-hour time picker; the set button sends an ACTION_SET_ALARM intent with the chosen
 * hour and minute to whichever clock app handles it, and a toast appears if none does.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.AlarmClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.fragment.app.FragmentActivity
import app.city.util.StatusBarUtils
import app.city.util.showToast
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/** The alarm page: the chosen time is handed to the clock app as a new alarm. */
class AlarmActivity : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_alarm

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<LinearLayout>(R.id.ll_alarm_all))
        findViewById<View>(R.id.iv_alarm_back).setOnClickListener { finish() }
        val time = findViewById<TimePicker>(R.id.tp_alarm)
        // This affects only the display; currentHour is 0 to 23 either way, the range EXTRA_HOUR
        // takes.
        time.setIs24HourView(true)
        findViewById<View>(R.id.tv_alarm_set).setOnClickListener {
            val alarm = Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, time.currentHour)
                .putExtra(AlarmClock.EXTRA_MINUTES, time.currentMinute)
            // Without an app that handles the intent, startActivity throws; the exception is
            // caught, so the page stays open and shows the toast.
            try {
                startActivity(alarm)
            } catch (e: ActivityNotFoundException) {
                showToast("未找到闹钟应用")
            }
        }
    }

    override fun initData() {}

    companion object {
        /**
         * Starts the page from any FragmentActivity, as CaremeAlarmClickListener does after its ad
         * step.
         */
        fun open(activity: FragmentActivity) = activity.startActivity(Intent(activity, AlarmActivity::class.java))
    }
}
