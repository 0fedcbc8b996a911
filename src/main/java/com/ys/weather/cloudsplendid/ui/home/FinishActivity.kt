/*
 * Shows a result screen after one of several network features finishes, chosen by the integer
 * intent extra "from_statu" (cases 5 to 9). initView reads the intent extras, calls loadNative on
 * a container, then sets the title and two text lines for the chosen case. Cases 5, 6 and 8 pick
 * their texts by whether the timestamp stored under the case's SpUtils key is under 30 minutes
 * old. If it is older, they show a count from getRandomInt in highlighted HTML and reset the key
 * to now. Cases 7 and 9 show fixed texts and only refresh their timestamp once 30 minutes have
 * passed.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.os.Bundle
import android.text.Html
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import java.util.Date
import app.city.util.SpUtils
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.common.loadNative
import app.common.getRandomInt

class FinishActivity : YXBaseActivity() {
    /**
     * Set from the "ifFromGuidePage" extra; cases 6 to 9 only send their MobclickAgent event when
     * it is true.
     */
    var ifFromGuidePage = false
    /**
     * Set from the "from_statu" extra, defaulting to 1; any value other than 5 to 9 matches no
     * case, leaving the layout's own title and texts.
     */
    var fromStatu = 1
    override fun setLayoutId(): Int {
        return R.layout.activity_activity_finish
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Must read the extras before the when block, because fromStatu and ifFromGuidePage decide
     * which texts and events are used.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val rl_com_title: RelativeLayout = findViewById(R.id.rl_com_title)
        StatusBarUtils.adaptTopLayout(this, rl_com_title)
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        fromStatu= intent.getIntExtra("from_statu",1)
        val pageNumber=intent.getStringExtra("number")
        val fl_g_a: FrameLayout = findViewById(R.id.fl_g_a)
        // Runs for every case, before any texts are set.
        loadNative(fl_g_a)
        when (fromStatu) {
            //网络安全检测
            5 -> {
                val tv_common_title: TextView = findViewById(R.id.tv_common_title)
                tv_common_title.text = "网络安全检测完成"
                // Elapsed milliseconds since this check last stored its time; 1800000 ms is 30
                // minutes.
                val lastCheckTime=Date().time-SpUtils.getLong("guide_wlaqjc_time")
                //距离上次检测少于30分钟
                if (lastCheckTime<1800000) {
                    val tv_text: TextView = findViewById(R.id.tv_text)
                    tv_text.text = "当前网络状态良好"
                    val tv_text1: TextView = findViewById(R.id.tv_text1)
                    tv_text1.text = "安全检测通过"
                } else {
                    val tv_text: TextView = findViewById(R.id.tv_text)
                    tv_text.text = "当前网络状态良好"
                    val tv_text1: TextView = findViewById(R.id.tv_text1)
                    // Html.fromHtml renders the font and big tags, so the random count appears
                    // larger and in the given colour.
                    tv_text1.text = Html.fromHtml("已通过<font color='#FFF385'><big>${getRandomInt(2, 9)}项</big></font>安全检测")
                    // Storing the current time here means the next visit within 30 minutes takes
                    // the fixed-text branch instead.
                    SpUtils.putLong("guide_wlaqjc_time",System.currentTimeMillis())
                }
            }
            //防蹭网
            6 -> {
                // The event name differs per case, so analytics can tell which result page was
                // reached from the guide page.
                if (ifFromGuidePage) {
                    MobclickAgent.onEvent(this, "sjjs_result")
                }
                val tv_common_title: TextView = findViewById(R.id.tv_common_title)
                tv_common_title.text = "防蹭网检测完成"
                val lastCheckTime=Date().time-SpUtils.getLong("guide_fcw_time")
                // Same 30-minute window as case 5, but kept under its own key, so each feature is
                // timed on its own.
                if (lastCheckTime<1800000) {
                    val tv_text: TextView = findViewById(R.id.tv_text)
                    tv_text.text = "防蹭网已开启"
                    val tv_text1: TextView = findViewById(R.id.tv_text1)
                    tv_text1.text = "已屏蔽掉所有异常蹭网设备"
                } else {
                    val tv_text: TextView = findViewById(R.id.tv_text)
                    // Unlike case 5, the highlighted count goes in the first text line, with the
                    // fixed status in the second.
                    tv_text.text = Html.fromHtml("已清理<font color='#FFF385'><big>${getRandomInt(2, 15)}台</big></font>可疑设备")
                    val tv_text1: TextView = findViewById(R.id.tv_text1)
                    tv_text1.text = "防蹭网已开启"
                    SpUtils.putLong("guide_fcw_time",System.currentTimeMillis())
                }
            }
            //信号增强
            7 -> {
                if (ifFromGuidePage) {
                    MobclickAgent.onEvent(this, "bdcs_result")
                }
                val tv_common_title: TextView = findViewById(R.id.tv_common_title)
                tv_common_title.text = "信号增强完成"
                val tv_text: TextView = findViewById(R.id.tv_text)
                tv_text.text = "信号增强已开启"
                val tv_text1: TextView = findViewById(R.id.tv_text1)
                tv_text1.text = "刷视频玩游戏更畅快"
                // Here the elapsed time only decides whether to save a new timestamp; the
                // displayed texts never change.
                val lastfinishTime=Date().time-SpUtils.getLong("guide_zqxh_time")
                //距离上次记录是否已满30分钟
                if (lastfinishTime>=1800000) {
                    SpUtils.putLong("guide_zqxh_time",System.currentTimeMillis())
                }
            }
            //防破解
            8 -> {
                if (ifFromGuidePage) {
                    MobclickAgent.onEvent(this, "sjjw_result")
                }

                val tv_common_title: TextView = findViewById(R.id.tv_common_title)
                tv_common_title.text = "防破解完成"
                val lastCheckTime=Date().time-SpUtils.getLong("guide_fpj_time")
                if (lastCheckTime<1800000) {
                    val tv_text: TextView = findViewById(R.id.tv_text)
                    tv_text.text = "当前网络状态安全"
                    val tv_text1: TextView = findViewById(R.id.tv_text1)
                    tv_text1.text = "网络传输安全保护已开启"
                } else {
                    val tv_text: TextView = findViewById(R.id.tv_text)
                    tv_text.text = Html.fromHtml("已清除<font color='#FFF385'><big>${getRandomInt(2, 15)}项</big></font>网络安全隐患")
                    val tv_text1: TextView = findViewById(R.id.tv_text1)
                    tv_text1.text = "网络传输安全保护已开启"
                    SpUtils.putLong("guide_fpj_time",System.currentTimeMillis())
                }
            }
            //WiFi保镖
            9 -> {
                if (ifFromGuidePage) {
                    MobclickAgent.onEvent(this, "dcjc_result")
                }
                val tv_common_title: TextView = findViewById(R.id.tv_common_title)
                tv_common_title.text = "WiFi保镖完成"
                val tv_text: TextView = findViewById(R.id.tv_text)
                tv_text.text = "WiFi保镖已开启"
                val tv_text1: TextView = findViewById(R.id.tv_text1)
                tv_text1.text = "持续保护WiFi信息安全"
                val lastCheckTime=Date().time-SpUtils.getLong("guide_wifibb_time")
                // Same pattern as case 7: fixed texts, and the timestamp is refreshed only once
                // the 30-minute window has passed.
                if (lastCheckTime>=1800000) {
                    SpUtils.putLong("guide_wifibb_time",System.currentTimeMillis())
                }
            }
        }
        // Clicks on the back icon go through ViewClickHelper.throttleClicks before reaching
        // onBackPressed.
        ViewClickHelper.throttleClicks(this.findViewById<ImageView>(R.id.iv_com_back),object:ViewClickHelper.ClickListener{
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    override fun initData() {

    }



}
