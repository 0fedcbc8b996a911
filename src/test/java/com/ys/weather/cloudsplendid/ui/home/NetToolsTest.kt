/*
 * Checks the network tools that a city's weather page opens. Each tool runs a check from a button,
 * finishes itself and starts FinishActivity, whose title and two text lines are compared. A first
 * run shows counts that vary, so they are matched by pattern. A second run right after shows fixed
 * texts, because the tools keep the time of their last check in SpUtils, and moving that time back
 * half an hour brings the varying texts back.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.city.util.CityUtils
import app.city.util.MmkvUtil
import app.city.util.SpUtils
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.netspeed.NetSpeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetToolsTest : AppTest() {

    /**
     * Stores false under plate_total_onoff before each test, so every run starts from the same
     * switch state.
     */
    @Before
    fun adsOff() = MmkvUtil.put("plate_total_onoff", false)

    /** Runs the tool's check from the button and opens the result page it ends in. */
    private fun run(tool: Class<out Activity>, button: Int): FinishActivity {
        // setup() takes the tool through create, start and resume, so its button is live.
        val activity = Robolectric.buildActivity(tool).setup().get()
        activity.findViewById<View>(button).performClick()
        // 2.5 s of idle time must cover the check; a slower check would fail the isFinishing
        // assertion.
        idleFor(2500)
        assertTrue(activity.isFinishing)
        // Built from the intent the tool started, so the result page shows the texts the tool
        // passed on.
        return Robolectric.buildActivity(FinishActivity::class.java, nextStarted(activity)).setup().get()
    }

    /**
     * Title first, then the two text lines, in the order the list comparisons below expect.
     */
    private fun FinishActivity.texts() = listOf(R.id.tv_common_title, R.id.tv_text, R.id.tv_text1).map { findViewById<TextView>(it).text.toString() }

    @Test
    fun theCityPageOpensTheTools() {
        // A single saved city gives the home tab exactly one weather page for single() below.
        CityUtils.addCity(YXAdressManagerBean("北京市", "110000"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 0)).setup().get()
        idleFor(100)
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as YXHomeFragment
        val page = home.childFragmentManager.fragments.filterIsInstance<YXHomeCityWeatherFragment>().single().requireView()
        listOf(R.id.tv_net_speed to NetSpeedActivity::class.java, R.id.tv_safe_speed to SafeSpeedActivityJS::class.java,
            R.id.tv_overall to OverallFunActivityTwo::class.java).forEach { (id, screen) ->
            page.findViewById<View>(id).performClick()
            // nextStarted is read once per click, so each entry must start its own screen.
            assertEquals(screen.name, nextStarted(main)!!.component!!.className)
        }
    }

    @Test
    fun eachToolShowsItsResultAndASecondRunWithinHalfAnHourSaysAlreadyChecked() {
        val first = run(SafeSpeedActivityJS::class.java, R.id.tv_start).texts()
        assertEquals(listOf("网络安全检测完成", "当前网络状态良好"), first.take(2))
        // The message argument shows the actual text if the match fails; this pattern allows a
        // single digit, while the counts below may have more.
        assertTrue(first[2], first[2].matches(Regex("已通过\\d项安全检测")))
        // Running again at once, inside the half hour, gives the fixed texts.
        assertEquals(listOf("网络安全检测完成", "当前网络状态良好", "安全检测通过"), run(SafeSpeedActivityJS::class.java, R.id.tv_start).texts())

        val fcw = run(OverallFunActivityTwo::class.java, R.id.tv_fcw).texts()
        assertEquals(listOf("防蹭网检测完成", "防蹭网已开启"), listOf(fcw[0], fcw[2]))
        assertTrue(fcw[1], fcw[1].matches(Regex("已清理\\d+台可疑设备")))
        assertEquals(listOf("防蹭网检测完成", "防蹭网已开启", "已屏蔽掉所有异常蹭网设备"), run(OverallFunActivityTwo::class.java, R.id.tv_fcw).texts())

        val fpj = run(OverallFunActivityTwo::class.java, R.id.tv_fpj).texts()
        assertEquals(listOf("防破解完成", "网络传输安全保护已开启"), listOf(fpj[0], fpj[2]))
        assertTrue(fpj[1], fpj[1].matches(Regex("已清除\\d+项网络安全隐患")))
        assertEquals(listOf("防破解完成", "当前网络状态安全", "网络传输安全保护已开启"), run(OverallFunActivityTwo::class.java, R.id.tv_fpj).texts())

        assertEquals(listOf("信号增强完成", "信号增强已开启", "刷视频玩游戏更畅快"), run(OverallFunActivityTwo::class.java, R.id.tv_xhzq).texts())
        assertEquals(listOf("WiFi保镖完成", "WiFi保镖已开启", "持续保护WiFi信息安全"), run(OverallFunActivityTwo::class.java, R.id.tv_wifi).texts())
        // These two tools give the same texts on every run, so only their stored times show that
        // they ran.
        assertTrue(listOf("guide_zqxh_time", "guide_wifibb_time").all { SpUtils.getLong(it) > 0 })

        // Half an hour later the check runs afresh.
        SpUtils.putLong("guide_wlaqjc_time", System.currentTimeMillis() - 1_800_000)
        // Setting the stored time back 1,800,000 ms (30 min) puts the earlier run outside the
        // window, so the count line appears again.
        assertTrue(run(SafeSpeedActivityJS::class.java, R.id.tv_start).texts()[2].startsWith("已通过"))
    }
}
