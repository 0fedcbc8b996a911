/*
 * Drives the first-run page through its location flow under Robolectric. A shadow Geocoder answers
 * every reverse lookup with the addresses the test puts in its companion list, and the shadow
 * LocationManager is fed one GPS fix. Each test opens MainActivity at index 0 with no saved city,
 * takes the intent it starts for FirstPageActivity and builds that page. Clicking the add button
 * then either asks for the three location permissions or, when they are granted, locates at once.
 * WTLocationUtils is a shared instance, so its observers are cleared before every test.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import app.city.util.CityUtils
import app.ui.dialog.PermissionTipDialog2
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.adress.YXCitySelectActivity
import com.ys.weather.cloudsplendid.ui.adress.dialog.YXLocationDialog
import com.ys.weather.cloudsplendid.util.WTLocationUtils
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.ys.weather.cloudsplendid.bean.YXMessageEvent
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The device's Geocoder: every lookup gives the places the test sets. */
@Implements(Geocoder::class)
class PlaceGeocoder {
    /**
     * Replaces the real lookup: the coordinates are ignored and at most max entries of places come
     * back, so an empty places list gives no address for any fix.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> = places.take(max)

    companion object {
        // Read on every lookup, so place() must set it before the click that starts locating.
        var places: List<Address> = emptyList()
    }
}

/** Hears the city events the pages post. */
class CityEvents {
    /**
     * Holds each event's action in posting order, including null actions.
     */
    val heard = mutableListOf<String?>()

    /**
     * Receives events only while registered with the default EventBus, as the first test does
     * around opening the home.
     */
    @Subscribe
    fun on(event: YXMessageEvent) {
        heard += event.action
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class FirstPageActivityTest : AppTest() {

    /**
     * The refusal test compares this list with the request as sets, so order does not matter; the
     * other tests grant all three.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /** Pages of earlier tests must not hear this test's location. */
    @Before
    fun forgetObservers() = WTLocationUtils.getInstance().deleteObservers()

    /** The first-run page as the tab host opens it on a start with no saved city. */
    private fun firstPage(): ActivityController<FirstPageActivity> {
        // Index 0 asks for the home tab, but with no city saved the host starts the first-run page
        // instead; that same intent is reused so the page gets its extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 0)).setup().get()
        val intent = nextStarted(main)!!
        assertEquals(FirstPageActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(FirstPageActivity::class.java, intent).setup()
    }

    /**
     * Sets up one fix for the page to find: GPS is on or off as asked, and the network provider is
     * always off so the fix can only come from GPS. Passing no address makes the reverse lookup
     * come back empty.
     */
    private fun place(gps: Boolean, vararg addresses: Address) {
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // The coordinates only need to exist, because PlaceGeocoder ignores them.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.26; longitude = 120.13 })
        PlaceGeocoder.places = addresses.toList()
    }

    /**
     * single() fails the test if the fragment manager holds no YXLocationDialog or more than one.
     */
    private fun FirstPageActivity.dialogText(id: Int) =
        (supportFragmentManager.fragments.single { it is YXLocationDialog }.requireView().findViewById<TextView>(id)).text.toString()

    @Test
    fun locatesSavesTheLocationCityAndOpensTheHomeShowingIt() {
        shadowOf(app).grantPermissions(*permissions)
        place(gps = true, Address(Locale.CHINA).apply { adminArea = "浙江省"; locality = "杭州市"; subLocality = "西湖区" })
        // Registered before the page opens so that the event posted during the flow is caught.
        val events = CityEvents().also { EventBus.getDefault().register(it) }
        val controller = firstPage()
        val first = controller.get()
        first.findViewById<View>(R.id.iv_add_weather).performClick()
        // After the page finishes, the checks below can read the dialog, the saved city and the
        // started home.
        idleUntil { first.isFinishing }

        assertEquals("西湖区", first.dialogText(R.id.tvLocation))
        assertEquals("定位成功", first.dialogText(R.id.tvCancel))
        // single() also proves that the flow saved exactly one city.
        val city = CityUtils.getSavedCities().single()
        assertEquals(listOf("浙江省", "杭州市", "西湖区", "330106"), listOf(city.province, city.city, city.district, city.code))
        assertTrue(city.isLocation && city.isDefault)
        val home = nextStarted(first)!!
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The first page is torn down before the home opens, so anything shown afterwards cannot
        // come from it.
        controller.pause().stop().destroy()

        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        idleFor(100)
        // The page finished at once, and its city event still went out.
        EventBus.getDefault().unregister(events)
        assertEquals(listOf("city_select"), events.heard)
        val page = main.supportFragmentManager.findFragmentByTag("tab0") as YXHomeFragment
        assertEquals("西湖区", page.requireView().findViewById<TextView>(R.id.tvHeadAddress).text.toString())
        // The area's page shows its city's (杭州市's) weather.
        val weather = page.childFragmentManager.fragments.filterIsInstance<YXHomeCityWeatherFragment>().single().requireView()
        idleUntil { weather.findViewById<TextView>(R.id.tv_temp).text.isNotEmpty() }
        assertEquals("23° 小雨", "${weather.findViewById<TextView>(R.id.tv_temp).text} ${weather.findViewById<TextView>(R.id.tv_weather).text}")
        // The home starts nothing further: it shows the located city instead of going back to the
        // first-run page.
        assertNull(nextStarted(main))
    }

    @Test
    fun refusedPermissionGoesToCitySelect() {
        // No permission is granted here, so the click shows the permission tip instead of
        // locating.
        val first = firstPage().get()
        first.findViewById<View>(R.id.iv_add_weather).performClick()
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog2
        tip.findViewById<View>(R.id.bt_quit).performClick()
        val asked = shadowOf(first).lastRequestedPermission
        assertEquals(permissions.toSet(), asked.requestedPermissions.toSet())
        // The denial is delivered by hand, with the request code taken from the recorded request
        // and every permission denied.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        val select = nextStarted(first)!!
        assertEquals(YXCitySelectActivity::class.java.name, select.component!!.className)
        // The -1 default makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, select.getIntExtra("type", -1))
        assertTrue(first.isFinishing)
        assertTrue(CityUtils.getSavedCities().isEmpty())
    }

    @Test
    fun noPlaceFoundToastsAndTheDialogShowsTheFailure() {
        shadowOf(app).grantPermissions(*permissions)
        // GPS gives a fix but the Geocoder has no address for it, which leads to the failure path.
        place(gps = true)
        val first = firstPage().get()
        first.findViewById<View>(R.id.iv_add_weather).performClick()
        // The toast marks the end of the failed attempt; unlike the success path, the page stays
        // open.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())
        assertEquals("定位失败", first.dialogText(R.id.tvCancel))
        assertFalse(first.isFinishing)
        assertTrue(CityUtils.getSavedCities().isEmpty())
    }

    @Test
    fun theResultDialogClosesItselfWhileThePageIsInTheBackground() {
        shadowOf(app).grantPermissions(*permissions)
        place(gps = true)
        val controller = firstPage()
        controller.get().findViewById<View>(R.id.iv_add_weather).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // Pausing and stopping puts the page in the background while the result dialog is still
        // up.
        controller.pause().stop()
        Thread.sleep(1_200) // the dialog's own timer closes it after a second
        idleFor(100)
        // The dialog must be gone even though its timer fired while the page was stopped.
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is YXLocationDialog })
    }
}
