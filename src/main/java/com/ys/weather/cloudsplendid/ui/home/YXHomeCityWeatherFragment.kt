/*
 * Shows one city's weather: initData posts a refresh, refresh asks the view model for the city's
 * weather, and each observed result goes through show. show reads the hf or moji shape into a Now,
 * then fills the current conditions, the 24-hour strip, the 15-day list, the air block, the
 * indices and the alert banner. show also writes the city's summary back through CityUtils and,
 * for the default city, saves the weather through WeatherConverter. rainFlag and rainList are set
 * while a result is read and are read later by the trend listeners and openTrend, so they reflect
 * the last result shown. Scrolling the page drives the parent YXHomeFragment's toolbar.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.CityUtils
import app.city.util.DateFormatHelper
import app.city.util.DateUtils
import app.city.util.ViewClickHelper
import app.city.util.WeatherConverter
import app.city.util.util.display.DisplayUtils
import app.common.loadInter
import app.ui.dialog.LiveIndexDialog
import app.ui.dialog.WeatherAlertDialog
import app.widget.refresh.core.listener.CityRefresher
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.adapter.BangWeather15DayAdapter
import com.ys.weather.cloudsplendid.bean.WeatherHoursModel
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXWeather15DayBean
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import com.ys.weather.cloudsplendid.bean.weather.Weather
import com.ys.weather.cloudsplendid.bean.weather.YXForecastsDailyBean
import com.ys.weather.cloudsplendid.ui.base.YXBaseVMFragment
import com.ys.weather.cloudsplendid.view.AirQualityView
import com.ys.weather.cloudsplendid.view.Today24HourView
import com.ys.weather.cloudsplendid.vm.WeatherViewModel
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * One city's page of the home pager: it fetches the weather of its city from the app server and
 * shows the current conditions, the air quality, 24 hours, 15 days, the life indices and the
 * alerts; the city's summary is stored back, and scrolling drives the home toolbar.
 */
class YXHomeCityWeatherFragment : YXBaseVMFragment<WeatherViewModel>(), CityRefresher {

    /**
     * Read lazily from the "city" argument that newInstance stores; it is null when the fragment
     * was made without it, and then refresh and show do nothing.
     */
    val city: YXAdressManagerBean? by lazy { arguments?.getSerializable("city") as YXAdressManagerBean? }

    /** Read by the rain screens' buttons: the moji forecast, and a flag that is 0 while there is none. */
    private val rainFlag = Ref.IntRef()
    /**
     * Starts as an empty list, so readers never meet an unset element before the first moji
     * result.
     */
    private val rainList = Ref.ObjectRef<List<MojiForecastBean>>().apply { element = emptyList() }
    private val dayAdapter = BangWeather15DayAdapter()

    /** What the page shows, read from either provider's shape. */
    private class Now(
        val temp: Int, val text: String?, val icon: Int, val iconCode: Int, val type: Int,
        val days: List<YXWeather15DayBean>, val hours: List<WeatherHoursModel>, val today: YXWeather15DayBean?
    )

    /**
     * Exposes the city to the click listeners, which pass it on to the rain detail screen.
     */
    fun currentAddress(): YXAdressManagerBean? = city

    override fun setLayoutResId(): Int = R.layout.fragment_home_city_weather

    override fun initVM(): WeatherViewModel = getViewModel()

    override fun startObserve() {
        // Observed with the view's lifecycle, so results are delivered to show only while the view
        // exists, which show needs because it looks up views through requireView.
        mViewModel.weather.observe(viewLifecycleOwner) { show(it) }
    }

    override fun initView() {
        find<RecyclerView>(R.id.rv_15day).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = dayAdapter
        }
        // Each clickable view goes through ViewClickHelper.throttleClicks with its own listener.
        ViewClickHelper.throttleClicks(find(R.id.tv_beian), BeianClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.tv_15day_more), Day15MoreClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.ll_now), CurrentWeatherClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.tv_15day_title), Day15TitleClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.tv_15day_all), Day15AllClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.tv_net_speed), NetSpeedClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.tv_safe_speed), SafeSpeedClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.tv_overall), OverallFunClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.ll_air), AirClickListener(this))
        ViewClickHelper.throttleClicks(find(R.id.tv_aqi_level), AqiLevelClickListener(this))
        // Both trend listeners get the same two Ref holders, so they read whatever the last
        // readMoji or readHf stored.
        ViewClickHelper.throttleClicks(find(R.id.tv_temp_trend), TempTrendClickListener(this, rainFlag, rainList))
        ViewClickHelper.throttleClicks(find(R.id.tv_rain_trend), RainTrendClickListener(this, rainFlag, rainList))
        ViewClickHelper.throttleClicks(find(R.id.tv_cooling_trend)) { openTrend(0) }
        ViewClickHelper.throttleClicks(find(R.id.tv_rain_chart)) { openTrend(1) }
        val hours = find<HorizontalScrollView>(R.id.hsv_24)
        // The hour view receives the strip's current x offset, its scrollable range and its
        // visible width on every horizontal scroll.
        hours.setOnScrollChangeListener { _, x, _, _, _ -> find<Today24HourView>(R.id.view_24).setScrollPosition(x, hourRange(), hours.width) }
        val content = find<ScrollView>(R.id.sv_content)
        // The vertical offset and the page height are passed on to drive the home toolbar.
        content.setOnScrollChangeListener { _, _, y, _, _ -> driveToolbar(y, content.height) }
    }

    override fun initData() {
        // The first refresh is posted to the view's queue instead of being run here; refresh is
        // also the entry point CityRefresher callers use to reload.
        requireView().post(RefreshRunnable(this))
    }

    override fun refresh() {
        // Without a city argument no request is made.
        val c = city ?: return
        // The first map goes out empty; the second is the form built by weatherParams.
        mViewModel.getWeather(mutableMapOf(), weatherParams(c))
    }

    /**
     * Lookups go through requireView, which throws once the view is gone, so this is used only
     * during the view's lifetime.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    /** The moji forecast's temperature (0) or rain (1) trend, like the rain screens only once there is one. */
    private fun openTrend(type: Int) = requireActivity().loadInter {
        // Type 0 is temperature and 1 is rain, as the callers pass them; the forecast is copied
        // into a mutable list for the screen. With rainFlag at 0 (hf data, or an empty moji
        // forecast) nothing opens.
        if (rainFlag.element != 0) CoolingRainActivity.startActivity(requireActivity(), placeName(city!!).orEmpty(), type, rainList.element.toMutableList())
    }

    /**
     * The scrollable width of the hour strip is the content width minus the visible width, floored
     * at 1. For example, 1200 and 1080 give 120, and 900 and 1080 give 1.
     */
    private fun hourRange(): Int =
        maxOf(1, find<Today24HourView>(R.id.view_24).viewWidth - find<HorizontalScrollView>(R.id.hsv_24).width)

    /** The toolbar fades in over the first 150dp, and hides (city swiping locked) past one screen. */
    private fun driveToolbar(scrollY: Int, screen: Int) {
        // The toolbar is driven only inside a YXHomeFragment parent; otherwise it is left alone.
        val home = parentFragment as? YXHomeFragment ?: return
        // At the top the toolbar goes transparent; further down, change gets the 150dp fade
        // distance in pixels and the offset.
        if (scrollY <= 0) home.setTrans() else home.change(DisplayUtils.dpToPx(requireContext(), 150f), scrollY)
        // hidden is called only when isTop differs from whether the offset is past one page
        // height. For example, with an 1800 px page and isTop false, an offset of 1900 calls
        // hidden(true).
        if (home.isTop != scrollY > screen) home.hidden(scrollY > screen)
    }

    private fun show(weather: Weather) {
        val c = city ?: return
        // An unknown provider, or a provider whose data or current conditions are missing, leaves
        // the page as it was.
        val now = when (weather.weatherProvider) {
            "hf" -> readHf(weather)
            "moji" -> readMoji(weather)
            else -> null
        } ?: return
        // The range runs low to high whichever of day and night is colder, so day 18 and night 25
        // give "18~25°". It is null without a today row, which also clears tv_range.
        val range = now.today?.let { "${minOf(it.tempDay, it.tempNight)}~${maxOf(it.tempDay, it.tempNight)}°" }
        find<TextView>(R.id.tv_temp).text = "${now.temp}°"
        find<TextView>(R.id.tv_weather).text = now.text
        find<ImageView>(R.id.iv_weather).setImageResource(now.icon)
        find<TextView>(R.id.tv_range).text = range
        dayAdapter.setList(now.days)
        val hourView = find<Today24HourView>(R.id.view_24)
        // The 24-hour view is shown only with at least HOUR_COUNT hours, and it then gets exactly
        // that many; fewer hours hide it.
        hourView.visibility = if (now.hours.size >= Today24HourView.HOUR_COUNT) View.VISIBLE else View.GONE
        if (hourView.visibility == View.VISIBLE) {
            hourView.setHourItems(now.hours.take(Today24HourView.HOUR_COUNT))
            val scroller = find<HorizontalScrollView>(R.id.hsv_24)
            // The strip's current offset is passed at once, because the scroll listener runs only
            // on later scrolls.
            hourView.setScrollPosition(scroller.scrollX, hourRange(), scroller.width)
        }
        showAir(weather.aqi)
        showIndices(weather, c)
        showAlert(weather, c)
        // The summary the city manager lists; the default city's weather also goes to the widget.
        c.iconId = now.iconCode
        // Type 1 marks hf data and 2 marks moji, as the readers set it in Now.
        c.type = now.type
        c.weatherRange = range
        c.weatherStatus = now.text
        // airStr is null when there is no AQI.
        c.airStr = weather.aqi?.let { WeatherConverter.aqiLevel(it) }
        c.tem = "${now.temp}°"
        CityUtils.updateCity(c)
        // Only the default city's weather is saved, under the district name, or under the city
        // name when the district is empty.
        if (c.isDefault) WeatherConverter.saveWeather(weather, placeName(c), c.isLocation)
    }

    private fun readHf(weather: Weather): Now? {
        // Missing hf data, or no first current condition, gives null, and show then returns
        // without changes.
        val hf = weather.hfData ?: return null
        val current = hf.currentconditions?.firstOrNull() ?: return null
        val days = fifteenDays(weather)
        val hours = hf.forecastsHourly.orEmpty().map {
            // The hour label is the dateTime formatted with pattern "H"; a missing temperature
            // becomes 0.
            WeatherHoursModel(DateFormatHelper.formatDate(it.dateTime, "H"), it.temperature?.metric?.value?.toInt() ?: 0,
                it.iconPhrase.orEmpty(), it.windLevel, WeatherConverter.weatherIconRes(it.weatherIcon))
        }
        // hf results carry no moji forecast, so the trend and rain screens stay closed; rainList
        // keeps whatever moji list came before.
        rainFlag.element = 0
        return Now(current.temperature?.metric?.value?.toInt() ?: 0, current.weatherText, WeatherConverter.weatherIconRes(current.weatherIcon),
            current.weatherIcon, 1, days, hours, days.firstOrNull())
    }

    /** The moji forecast starts at yesterday, so today is its second day. */
    private fun readMoji(weather: Weather): Now? {
        val moji = weather.mojiData ?: return null
        val condition = moji.condition ?: return null
        val forecast = moji.forecast.orEmpty()
        val days = fifteenDays(weather)
        val hours = moji.hourly.orEmpty().map {
            // Moji values are text; missing or unparsable numbers fall back to 0.
            WeatherHoursModel(it.hour.orEmpty(), it.temp?.toIntOrNull() ?: 0, it.condition.orEmpty(), it.windLevel?.toIntOrNull() ?: 0,
                WeatherConverter.weatherIconFromCode(it.icon?.toIntOrNull() ?: 0))
        }
        rainList.element = forecast
        // The flag is 1 only when the forecast has rows, which is what opens the trend screens.
        rainFlag.element = if (forecast.isEmpty()) 0 else 1
        // The icon code is kept raw for the city summary and also mapped to a drawable for the
        // page.
        val code = condition.icon?.toIntOrNull() ?: 0
        return Now(condition.temp?.toIntOrNull() ?: 0, condition.condition, WeatherConverter.weatherIconFromCode(code), code, 2,
            days, hours, days.getOrNull(1))
    }

    /**
     * Prefers the district; an empty district falls back to the city name.
     */
    private fun placeName(c: YXAdressManagerBean): String? = c.district.ifEmpty { c.city }

    private fun showAir(aqi: Int?) {
        // A null AQI hides the whole air block and returns before any of its views are filled.
        find<View>(R.id.ll_air).visibility = if (aqi == null) View.GONE else View.VISIBLE
        aqi ?: return
        val value = find<TextView>(R.id.tv_aqi)
        value.text = aqi.toString()
        find<TextView>(R.id.tv_aqi_level).text = WeatherConverter.aqiLevel(aqi)
        val air = find<AirQualityView>(R.id.air_view)
        air.setTextView(value)
        // The formatter shows time times target as a whole number, so time 0.5 and target 120 show
        // "60".
        air.textFormatter = AirQualityView.TextFormatter { time, target, _ -> (time * target).toInt().toString() }
        air.animateTo(aqi.toFloat(), 1000)
    }

    private fun showIndices(weather: Weather, c: YXAdressManagerBean) {
        val box = find<LinearLayout>(R.id.ll_index)
        // Old rows are removed first, so a new result replaces the list instead of adding to it.
        box.removeAllViews()
        weather.indices.orEmpty().forEach { index ->
            index.bigResource = R.drawable.ic_live_index
            box.addView(TextView(requireContext()).apply {
                text = "${index.name}：${index.status}"
                setTextColor(ContextCompat.getColor(context, R.color.white))
                // These padding values are raw pixels, not dp.
                setPadding(0, 12, 0, 12)
                setOnClickListener {
                    // The dialog gets the hf daily forecasts and a copy of the moji forecast,
                    // whichever of them are present.
                    LiveIndexDialog(requireActivity(), placeName(c), index,
                        weather.hfData?.forecastsDaily?.dailyForecasts, weather.mojiData?.forecast?.toMutableList()).show()
                }
            })
        }
    }

    private fun showAlert(weather: Weather, c: YXAdressManagerBean) {
        // Only the first alert is shown; without one the banner is hidden.
        val alert = weather.alerts?.firstOrNull()
        val banner = find<TextView>(R.id.tv_alert)
        banner.visibility = if (alert == null) View.GONE else View.VISIBLE
        banner.text = alert?.title
        // Each result sets a new listener that captures that result's alert.
        banner.setOnClickListener { WeatherAlertDialog(requireActivity(), placeName(c), alert?.content).show() }
    }

    companion object {
        /**
         * Type and city are stored as arguments, which a fragment keeps across re-creation; only
         * "city" is read in this class.
         */
        fun newInstance(type: Int, city: YXAdressManagerBean): YXHomeCityWeatherFragment =
            YXHomeCityWeatherFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putSerializable("city", city)
                }
            }

        fun getCity(fragment: YXHomeCityWeatherFragment): YXAdressManagerBean? = fragment.city

        /** The 15 day rows of either provider (hf from today, moji from yesterday); today has the AQI. */
        fun fifteenDays(weather: Weather): List<YXWeather15DayBean> = when (weather.weatherProvider) {
            "hf" -> weather.hfData?.forecastsDaily?.dailyForecasts.orEmpty().take(15).mapIndexed { i, day ->
                YXWeather15DayBean(day.date, celsius(day.temperature?.maximum), celsius(day.temperature?.minimum),
                    day.day?.icon ?: 0, 1, DateUtils.formatTime(day.date), weather.aqi.takeIf { i == 0 })
            }
            else -> weather.mojiData?.forecast.orEmpty().take(15).mapIndexed { i, day ->
                YXWeather15DayBean(day.predictDate, day.tempDay?.toIntOrNull() ?: 0, day.tempNight?.toIntOrNull() ?: 0,
                    day.conditionIdDay?.toIntOrNull() ?: 0, 2, DateUtils.formatTime(day.predictDate), weather.aqi.takeIf { i == 1 })
            }
        }

        /**
         * Converts Fahrenheit to whole Celsius, truncating toward zero. For example, 77.0 gives 25
         * and 50.0 gives 10, while a missing value counts as 32 and gives 0.
         */
        private fun celsius(value: YXForecastsDailyBean.Value?): Int = (((value?.value ?: 32.0) - 32) / 1.8).toInt()

        /** The form the weather request of a city sends. */
        fun weatherParams(c: YXAdressManagerBean): MutableMap<String, Any> =
            mutableMapOf("code" to c.code.orEmpty(), "city" to c.city.orEmpty(), "district" to c.district)
    }
}
