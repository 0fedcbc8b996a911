package com.ys.weather.cloudsplendid.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.city.util.CityUtils
import com.ys.weather.cloudsplendid.app.MyApplication
import com.ys.weather.cloudsplendid.bean.YXCityBean
import java.util.Locale
import java.util.Observable
import java.util.Observer
import kotlin.concurrent.thread

/**
 * The device's place as a city. startLocation takes the last fix of an enabled provider (or waits
 * for the next one), names it through the Geocoder and finds its region code in the region asset;
 * the result is locationBean (state 1 found, 0 failed), and the observers hear of it on the main
 * thread.
 */
class WTLocationUtils private constructor() : Observable() {

    var locationBean = YXCityBean()
        private set

    private val main = Handler(Looper.getMainLooper())

    fun registerObserver(observer: Observer) = addObserver(observer)

    @SuppressLint("MissingPermission")
    fun startLocation() {
        val context = MyApplication.getAppInstance()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val granted = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        val provider = arrayOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull { manager.isProviderEnabled(it) }
        if (!granted || provider == null) {
            publish(YXCityBean(state = 0))
            return
        }
        val last = manager.getLastKnownLocation(provider)
        if (last != null) resolve(context, last) else manager.requestSingleUpdate(provider, { resolve(context, it) }, Looper.getMainLooper())
    }

    private fun resolve(context: Context, location: Location) {
        thread {
            val bean = try {
                Geocoder(context, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()?.let { toCity(it) }
            } catch (e: Exception) {
                null
            }
            main.post { publish(bean ?: YXCityBean(state = 0)) }
        }
    }

    /** Municipalities have no locality, so their province name is the city. */
    private fun toCity(address: Address): YXCityBean? {
        val city = address.locality ?: address.adminArea ?: return null
        val district = address.subLocality
        val code = listOfNotNull(district, city).firstNotNullOfOrNull { name ->
            CityUtils.searchCitiesByName(name).firstOrNull { it.district == name || (it.district.isEmpty() && it.city == name) }?.code
        } ?: return null
        return YXCityBean(1, address.adminArea, city, district, code)
    }

    private fun publish(bean: YXCityBean) {
        locationBean = bean
        setChanged()
        notifyObservers()
    }

    companion object {
        private val shared by lazy { WTLocationUtils() }

        @JvmStatic
        fun getInstance(): WTLocationUtils = shared
    }
}
