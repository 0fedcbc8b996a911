/*
 * Lets the user set a first city, either by opening a city search page or by locating the device.
 * The error image and the add button both run checkPermission, which starts locating only when the
 * location permissions are held and GPS is on; otherwise it shows a tip dialog, requests the
 * permissions, and opens city selection if they are not granted. requestLocation shows a loading
 * dialog, sets isRequLocation and starts the shared WTLocationUtils; the registered observer then
 * reads the location bean, stores the city through CityUtils, and either goes to MainActivity or
 * reports failure. After a failure with GPS off, the user can open system location settings, and
 * onActivityResult retries if GPS is then on.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.hasPermissions
import app.ui.dialog.PermissionTipDialog2
import app.city.util.CityUtils
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.permission.request.PermissionResult
import app.permission.request.PermissionRequester
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXMessageEvent
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.adress.YXCitySelectActivity
import com.ys.weather.cloudsplendid.ui.adress.dialog.YXLocationDialog
import com.ys.weather.cloudsplendid.ui.adress.dialog.YXRequestLocationPermissionDialog
import com.ys.weather.cloudsplendid.ui.base.YXBaseVMActivity
import com.ys.weather.cloudsplendid.util.WTLocationUtils
import com.ys.weather.cloudsplendid.util.isNetworkConnected
import com.ys.weather.cloudsplendid.vm.WeatherViewModel
import io.reactivex.functions.Consumer
import java.util.Observer
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * initData and startObserve do nothing here; the view model is only obtained through Koin in
 * initVM.
 */
class FirstPageActivity : YXBaseVMActivity<WeatherViewModel>() {

    private var locationDialog: YXLocationDialog? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set to true in requestLocation and never reset in this class, so after the first request
     * every later update from WTLocationUtils reaches the observer's handling.
     */
    private var isRequLocation: Boolean = false


    /**
     * hasPermissions is checked against all three entries, and the same array is requested in one
     * call in checkPermission.
     */
    private val permissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    override fun initData() {

    }

    override fun startObserve() {

    }

    override fun initVM(): WeatherViewModel {
        return getViewModel<WeatherViewModel>()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<TextView>(R.id.tv_title))
        ViewClickHelper.throttleClicks(findViewById<LinearLayout>(R.id.ll_search), object :
            ViewClickHelper.ClickListener {
            override fun onClick() {
                toSelectCityActivity()
            }
        })
        ViewClickHelper.throttleClicks(findViewById<ImageView>(R.id.iv_error), object :
            ViewClickHelper.ClickListener {
            override fun onClick() {
                checkPermission()
            }
        })
        ViewClickHelper.throttleClicks(findViewById<TextView>(R.id.iv_add_weather), object :
            ViewClickHelper.ClickListener {
            override fun onClick() {
                checkPermission()
            }
        })
        // Removed again in onDestroy; until requestLocation runs, the observer returns without
        // acting.
        WTLocationUtils.getInstance().registerObserver(observer)
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_other_first_page
    }


    // Handles location results only while a location request started here is active
    private val observer = Observer { obj, arg ->
            if (!isRequLocation){
                return@Observer
            }
            val bean = (obj as WTLocationUtils).locationBean
            // Only state 1 counts as a located result; every other state goes to the failure path.
            when (bean.state) {
                1 -> {
                    // Read before addLocationCity, so it tells whether a location city existed
                    // before this result was added.
                    val cityEntity = CityUtils.getLocationCity()
                    // A return of 0 is treated as failure and 1 or 2 both lead to the success
                    // dialog; any other value does nothing.
                    when (CityUtils.addLocationCity(bean)) {
                        0 -> {
                            updateLocationFailed()
                        }

                        1 -> {
                            // The name shown falls back from district to city, then to an empty
                            // string when both are null.
                            showLocationSuccessDialog(bean.district ?: bean.city ?: "", cityEntity != null)
                        }

                        2 -> {
                            showLocationSuccessDialog(bean.district ?: bean.city ?: "", cityEntity != null)
                        }
                    }
                }

                else -> {
                    updateLocationFailed()
                }
            }
    }


    private fun requestLocation() {
        showLocationDialog()
        isRequLocation = true
        WTLocationUtils.getInstance().startLocation()
    }

    private fun isGps(): Boolean{
        val locationManager: LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with just network location enabled counts
        // as GPS off.
        val gps: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return gps
    }

    private fun toSystemGPS() {
        val dialog = YXRequestLocationPermissionDialog()
        dialog.onLocationDialogClickListener = object : YXRequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onCancel() {
                showToast("请手动选择城市")
            }

            override fun onConfirm() {
                val intent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 999 is matched in onActivityResult, which retries locating.
                this@FirstPageActivity.startActivityForResult(intent, 999)
            }
        }
        // Cancelling only shows a toast and leaves the user on this page.
        dialog.show(supportFragmentManager, "")
    }

    fun showLocationDialog() {
        // The same dialog instance is reused across retries: shown at once, so that its views exist
        // for setState, or set back to loading while it is still up.
        if (locationDialog == null) {
            locationDialog = YXLocationDialog()
        }
        if (locationDialog!!.isAdded) locationDialog?.setState(YXLocationDialog.TYPE_LOADING) else locationDialog?.showNow(supportFragmentManager, "")
    }

    fun showLocationSuccessDialog(address: String, hasLocationCityEntity: Boolean) {
        locationDialog?.setState(YXLocationDialog.TYPE_SUCCESS, address)
        // The event is posted 100 ms later on the main thread, on a handler of its own, so that
        // this page finishing meanwhile does not call it off.
        Handler(Looper.getMainLooper()).postDelayed({
            EventBus.getDefault().post(YXMessageEvent(1, "city_select"))
        }, 100)

        // Navigation follows at once, so this page finishes while the success state is set.
        toHome()
    }

    private fun toHome() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it cleared
        // instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun toSelectCityActivity() {
        YXCitySelectActivity.start(this, 0)
        // Finishing means Back from city selection does not return to this page.
        finish()
    }

    fun updateLocationFailed() {
        // Network is checked before GPS: with no network the toast asks for a connection even if
        // GPS is off, and only the connected, GPS-off case opens the settings dialog. The loading
        // dialog is set to failed in every case.
        if (isNetworkConnected()){
            if (isGps()){
                showToast("定位失败")
            } else {
                showToast("请打开系统定位开关")
                toSystemGPS()
            }
        } else {
            showToast("请连接网络")
        }
        locationDialog?.setState(YXLocationDialog.TYPE_FAILED)
    }


    private fun checkPermission() {
        // Permissions granted but GPS off still takes the tip-dialog path, so the user sees the
        // prompt instead of a silent location attempt.
        if (hasPermissions(permissions, this@FirstPageActivity) && isGps()) {
            //开始定位
            requestLocation()
        } else {
            val dialog = PermissionTipDialog2(this,3)
            dialog.setCallback(object : PermissionTipDialog2.Callback {
                override fun onConfirm() {
                    val rxPermissions = PermissionRequester(this@FirstPageActivity)
                    // The array is spread into varargs; on a result that is granted with GPS on it
                    // locates, and any other result opens city selection and finishes this page.
                    rxPermissions.request(*permissions)
                        .subscribe(object : Consumer<PermissionResult?> {
                            override fun accept(permission: PermissionResult?) {
                                if (permission!!.isGranted && isGps()) {
                                    requestLocation()
                                } else if (permission.shouldShowRationale) {
                                    toSelectCityActivity()
                                } else {
                                    toSelectCityActivity()
                                }
                            }
                        })
                }
            })
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored and GPS is checked again, because the settings screen returns
        // the same way whether or not the user turned it on.
        if (requestCode == 999){
            if (isGps()) {
                requestLocation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops anything still pending on mHandler so it does not run after the page is gone.
        mHandler.removeCallbacksAndMessages(null)
        WTLocationUtils.getInstance().deleteObserver(observer)
    }

}
