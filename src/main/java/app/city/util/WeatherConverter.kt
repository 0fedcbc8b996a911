/*
 * Turns a Weather object from either the "hf" or the "moji" provider into one current-conditions
 * bean and up to four daily forecast beans. It keeps them in the shared fields condition and
 * forecasts, then stores both together as JSON under the key "weather_manager", which loadWeather
 * reads back. The two fields keep the last saved result until the next saveWeather call. The rest
 * of the object maps numbers and codes to display text, colors, drawables and icon resources:
 * air-quality bands per pollutant, comfort levels, moon phases, wind directions and health advice.
 * Icon lookups come in two tables, one per provider.
 */
package app.city.util

import android.graphics.Color
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.ConditionBean
import com.ys.weather.cloudsplendid.bean.DesktopWeatherBean
import com.ys.weather.cloudsplendid.bean.ForecastBean
import com.ys.weather.cloudsplendid.bean.weather.Weather

object WeatherConverter {

    /**
     * Last current-conditions bean built by saveWeather. Each "hf" or "moji" save replaces it with
     * a new bean, which stays without address, icon or text when the provider gives no current
     * data.
     */
    @JvmField
    var condition: ConditionBean? = null

    /**
     * Forecast list from the last saveWeather. Each provider branch resets it to an empty list and
     * fills it in the order of the source list.
     */
    @JvmField
    var forecasts: MutableList<ForecastBean>? = null

    /**
     * Returns without writing anything when w is null. Otherwise the matching provider branch
     * rebuilds both shared fields, isLocation is set on the condition, and the pair is serialized
     * and stored, replacing any earlier save. The address is copied only when current data exists.
     */
    fun saveWeather(w: Weather? = null, address: String? = "", isLocation: Boolean = false) {
        if (w == null) return
        when (w.weatherProvider) {
            "hf" -> {
                condition = ConditionBean()
                if (w.hfData?.currentconditions != null && w.hfData?.currentconditions?.isNotEmpty() == true) {
                    condition?.address = address
                    // Only the first current-conditions entry is read. Its numeric icon code goes
                    // through the hf table weatherIconRes, not the moji one.
                    condition?.weatherIcon = w.hfData?.currentconditions?.get(0)!!.weatherIcon.weatherIconRes()
                    // toInt truncates toward zero, so 21.8 gives "21°".
                    condition?.temp =
                        "${w.hfData?.currentconditions?.get(0)!!.temperature?.metric?.value?.toInt()}°"
                    condition?.weatherText = w.hfData?.currentconditions?.get(0)!!.weatherText
                    // The time text joins three views of the same observation timestamp: a
                    // month/day label, whatever DateUtils.formatTime returns, and the hour and
                    // minute followed by 更新, e.g. "08:30更新".
                    val date = DateFormatHelper.formatDate(
                        w.hfData?.currentconditions?.get(0)!!.localObservationDateTime,
                        "MM月dd日"
                    )
                    val time =
                        DateUtils.formatTime(w.hfData?.currentconditions?.get(0)!!.localObservationDateTime)
                    // This parse pattern expects an offset suffix (XXX) on the timestamp, unlike
                    // the moji branch's pattern.
                    val updateTime =
                        "${DateUtils.format(DateUtils.parse(w.hfData?.currentconditions?.get(0)!!.localObservationDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH:mm")}更新"
                    condition?.time = "$date $time $updateTime"
                }
                forecasts = mutableListOf()
                if (w.hfData?.forecastsDaily?.dailyForecasts != null && w.hfData?.forecastsDaily?.dailyForecasts?.isNotEmpty() == true) {
                    // Takes indices 1 to 4, skipping the first entry, which gives four days; a
                    // shorter list gives the days it has.
                    val subList = w.hfData?.forecastsDaily?.dailyForecasts!!.drop(1).take(4)
                    // Each entry yields an icon, a min～max range converted from Fahrenheit and
                    // truncated toward zero, and a month/day label. For example, 50 and 68 give
                    // "10～20°".
                    for (forecast in subList) {
                        val forecastBean = ForecastBean()
                        // Chooses the day icon only when the forecast date falls between that
                        // day's sunrise and sunset. Missing sun times or a missing date give
                        // false, so the night icon is used.
                        val isSkyBlue = isBetweenSunriseAndSet(
                            sunRise = forecast.sun?.rise,
                            sunSet = forecast.sun?.set,
                            dateStr = forecast.date,
                            pattern = "yyyy-MM-dd'T'HH:mm:ssXXX"
                        )
                        forecastBean.weatherIcon = if (isSkyBlue) {
                            forecast.day?.icon!!.weatherIconRes()
                        } else {
                            forecast.night?.icon!!.weatherIconRes()
                        }
                        // 华氏度转摄氏度
                        forecastBean.temp = "${((forecast.temperature?.minimum?.value!! - 32) / 1.8).toInt()}～${
                            ((forecast.temperature?.maximum?.value!! - 32) / 1.8).toInt()
                        }°"
                        // The label comes from the same date string that was used for the
                        // day/night test.
                        forecastBean.time = DateFormatHelper.formatDate(forecast.date, "MM月dd日")
                        forecasts?.add(forecastBean)
                    }
                }
            }

            "moji" -> {
                // Same flow as the hf branch, but the fields are read from mojiData and the icons
                // go through the moji table.
                condition = ConditionBean()
                if (w.mojiData?.condition != null) {
                    condition?.address = address
                    // The icon arrives as a string and is parsed to Int before the moji lookup.
                    condition?.weatherIcon =
                        w.mojiData?.condition?.icon!!.toInt().weatherIconFromCode()
                    // The temperature is used as given, with no unit conversion and ° appended.
                    condition?.temp = "${w.mojiData?.condition?.temp}°"


                    condition?.weatherText =
                        w.mojiData?.condition?.condition
                    val date = DateFormatHelper.formatDate(
                        w.mojiData?.condition?.updatetime,
                        "MM月dd日"
                    )
                    val time =
                        DateUtils.formatTime(w.mojiData?.condition?.updatetime)
                    // Moji timestamps are parsed with "yyyy-MM-dd HH:mm:ss", which has no offset
                    // part.
                    val updateTime =
                        "${DateUtils.format(DateUtils.parse(w.mojiData?.condition?.updatetime, "yyyy-MM-dd HH:mm:ss"), "HH:mm")}更新"
                    condition?.time = "$date $time $updateTime"
                }
                forecasts = mutableListOf()
                if (w.mojiData?.forecast != null && w.mojiData?.forecast?.isNotEmpty() == true) {
                    // Takes indices 2 to 5, skipping the first two entries, which gives four days;
                    // a shorter list gives the days it has.
                    val subList = w.mojiData?.forecast!!.drop(2).take(4)
                    for (forecast in subList) {
                        val forecastBean = ForecastBean()

                        // Sunrise and sunset come from the current condition and are reused for
                        // every forecast day. They are compared with each forecast's updatetime,
                        // and all three are parsed with the same pattern.
                        val isSkyBlue = isBetweenSunriseAndSet(
                            sunRise = w.mojiData?.condition!!.sunRise,
                            sunSet = w.mojiData?.condition!!.sunSet,
                            dateStr = forecast.updatetime,
                            pattern = "yyyy-MM-dd HH:mm:ss"
                        )
                        // An empty condition id is treated as code 0, which the moji table maps to
                        // a fixed icon rather than the fallback.
                        forecastBean.weatherIcon = if (isSkyBlue) {
                            (if (TextUtils.isEmpty(forecast.conditionIdDay)) 0 else forecast.conditionIdDay!!.toInt()).weatherIconFromCode()
                        } else {
                            (if (TextUtils.isEmpty(forecast.conditionIdNight)) 0 else forecast.conditionIdNight!!.toInt()).weatherIconFromCode()
                        }
                        // An empty night value makes the whole text "0". Otherwise it is night
                        // then day, with ° only after the day value: "12" and "20" give "12～20°",
                        // and an empty day gives "12～0".
                        forecastBean.temp = if (TextUtils.isEmpty(forecast.tempNight)) {
                            "0"
                        } else {
                            "${forecast.tempNight}～${if (TextUtils.isEmpty(forecast.tempDay)) "0" else "${forecast.tempDay}°"}"
                        }
                        // The label is taken from predictDate, while the day/night test above uses
                        // updatetime.
                        forecastBean.time = DateFormatHelper.formatDate(forecast.predictDate, "MM月dd日")
                        forecasts?.add(forecastBean)
                    }
                }
            }
        }

        // Runs after either branch and marks whether the saved weather belongs to the located
        // position.
        condition!!.isLocation = isLocation
        val desktopWeatherBean = DesktopWeatherBean().also {
            it.condition = condition
            it.forecast = forecasts
        }
        // The bean is serialized as a whole, so loadWeather must deserialize to the same type to
        // rebuild it.
        val toJson = Gson().toJson(desktopWeatherBean)
        SpUtils.put("weather_manager", toJson)
    }

    /**
     * Returns null when nothing is stored or the stored text is empty; otherwise Gson rebuilds the
     * bean from the JSON that saveWeather wrote.
     */
    fun loadWeather(): DesktopWeatherBean? {
        val string = SpUtils.get("weather_manager")
        if (TextUtils.isEmpty(string)) {
            return null
        }
        return Gson().fromJson<DesktopWeatherBean>(
            string,
            object : TypeToken<DesktopWeatherBean>() {}.type
        )
    }

    /**
     * 判断指定时间是否在指定日期的日出和日落之间
     *
     * @param sunRise 日出时间字符串
     * @param sunSet 日落时间字符串
     * @param dateStr 要判断的时间字符串
     * @param pattern 时间字符串的格式
     * @return 布尔值，表示指定时间是否在日出和日落之间
     */
    fun isBetweenSunriseAndSet(
        sunRise: String?,
        sunSet: String?,
        dateStr: String?,
        pattern: String
    ): Boolean {
        // Any empty input returns false, which saveWeather treats as night.
        if (TextUtils.isEmpty(sunRise) || TextUtils.isEmpty(sunSet) || TextUtils.isEmpty(dateStr)) {
            return false
        }

        // 解析日出时间字符串
        val riseTime =
            DateUtils.parse(sunRise, pattern)
        val setTime =
            DateUtils.parse(sunSet, pattern)
        val currentTime =
            DateUtils.parse(dateStr, pattern)
        // The range includes sunrise and excludes sunset, compared in epoch milliseconds. With
        // sunrise 06:00 and sunset 18:00, 06:00 is true and 18:00 is false. All three strings must
        // fit the single pattern given.
        return currentTime.time >= riseTime.time && currentTime.time < setTime.time
    }

    // 获取舒适度的等级
    @JvmStatic
    fun getComfortLevel(comfortLevel: Int): String {
        // Levels 0–3, 4–5, 6–8 and 9 upward each get one text. Negative levels fall to else and
        // get the same text as 0–3.
        return when (comfortLevel) {
            0, 1, 2, 3 -> "较舒适"
            4, 5 -> "有风感"
            6, 7, 8 -> "出行困难"
            in 9..Int.MAX_VALUE -> "地质级灾害"
            else -> "较舒适"
        }
    }


    fun getMoonPhaseInEnglish(s: String): String {
        // Maps English moon-phase names to Chinese names. The first matching branch wins, and any
        // name not listed gives 新月.
        return when (s) {
            "New" -> {
                "新月"
            }

            "First" -> {
                "上弦月"
            }

            "Full" -> {
                "满月"
            }

            "Last" -> {
                "下弦月"
            }

            "WaningCrescent" -> {
                "残月"
            }

            "WaxingGibbous" -> {
                "盈凸月"
            }

            "WaningGibbous" -> {
                "亏凸月"
            }

            "WaxingCrescent" -> {
                "峨眉月"
            }

            "WaningCrescent" -> {
                "晦月"
            }

            else -> "新月"
        }
    }


    /**
     * Takes the long level texts that aqiLevel returns with type 0. Any other text, including the
     * short type-1 forms, gets the same color as 严重污染.
     */
    fun levelColor(s: String): Int {
        return when (s) {
            "优" -> Color.parseColor("#49C628")
            "良" -> Color.parseColor("#F8D800")
            "轻度污染" -> Color.parseColor("#FE9250")
            "中度污染" -> Color.parseColor("#E42324")
            "重度污染" -> Color.parseColor("#9F44D3")
            "严重污染" -> Color.parseColor("#812525")
            else -> Color.parseColor("#812525")
        }
    }

    @JvmStatic
    fun aqiLevel(aqiValue: Int, type: Int? = 0): String {
        // Standard bands of 50, 100, 150, 200, 300 and 500. Type 1 drops the 污染 suffix, so 120
        // gives 轻度污染, or 轻度 with type 1. Negative values count as 优, 501 to 100000 gives 爆表, and
        // anything above that gives 其他.
        return when (aqiValue) {
            in Int.MIN_VALUE..50 -> "优"
            in 51..100 -> "良"
            in 101..150 -> if (type == 1) "轻度" else "轻度污染"
            in 151..200 -> if (type == 1) "中度" else "中度污染"
            in 201..300 -> if (type == 1) "重度" else "重度污染"
            in 301..500 -> if (type == 1) "严重" else "严重污染"
            in 501..100000 -> "爆表"
            else -> "其他"
        }
    }

    @JvmStatic
    fun aqiColor(aqiValue: Int): Int {
        // Same bands as aqiLevel up to 300, and every value above 300 shares one color. Negative
        // values fall to else, which uses the first band's color.
        return when (aqiValue) {
            in 0..50 -> Color.parseColor("#2BE683")
            in 51..100 -> Color.parseColor("#F8D800")
            in 101..150 -> Color.parseColor("#FE9250")
            in 151..200 -> Color.parseColor("#E42324")
            in 201..300 -> Color.parseColor("#9F44D3")
            in 301..Int.MAX_VALUE -> Color.parseColor("#982E2C")
            else -> Color.parseColor("#2BE683")
        }
    }

    fun aqiDarkColor(aqiValue: Int): Int {
        // Darker variant with the same band limits as aqiColor. Here the first band also takes
        // negative values.
        return when (aqiValue) {
            in Int.MIN_VALUE..50 -> Color.parseColor("#14A574")
            in 51..100 -> Color.parseColor("#A98C12")
            in 101..150 -> Color.parseColor("#CF710F")
            in 151..200 -> Color.parseColor("#D73735")
            in 201..300 -> Color.parseColor("#793388")
            in 301..Int.MAX_VALUE -> Color.parseColor("#AC2B55")
            else -> Color.parseColor("#11D593")
        }
    }

    @JvmStatic
    fun aqiDrawable(aqiValue: Int): Int {
        // Drawable per aqiColor band. Negative values get the first band's shape.
        return when (aqiValue) {
            in 0..50 -> R.drawable.shape_aqi_one
            in 51..100 -> R.drawable.shape_aqi_two
            in 101..150 -> R.drawable.shape_aqi_three
            in 151..200 -> R.drawable.shape_aqi_four
            in 201..300 -> R.drawable.shape_aqi_five
            in 301..Int.MAX_VALUE -> R.drawable.shape_aqi_six
            else -> R.drawable.shape_aqi_one
        }
    }

    fun pm25Level(pm25Value: Int, type: Int? = 0): String? {
        // PM2.5 bands at 35, 75, 115, 150, 250 and 500. Type 1 shortens the text just as aqiLevel
        // does.
        return when (pm25Value) {
            in 0..35 -> "优"
            in 36..75 -> "良"
            in 76..115 -> if (type == 1) "轻度" else "轻度污染"
            in 116..150 -> if (type == 1) "中度" else "中度污染"
            in 151..250 -> if (type == 1) "重度" else "重度污染"
            in 251..500 -> if (type == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * Several three-letter compass points share the text of a nearby two-letter point, e.g. NNE
     * and ENE both give 东北. Unknown codes give an empty string.
     */
    fun windDirection(type: String): String? {
        return when (type) {
            "NE", "ENE" -> "东北"
            "SE" -> "东南"
            "NW" -> "西北"
            "SW" -> "西南"
            "NNW" -> "西北"
            "NNE" -> "东北"
            "SSW" -> "西南"
            "SSE" -> "东南"
            "WSW" -> "西南偏西"
            "WNW" -> "西北"
            "ESE" -> "东南"
            "N" -> "北"
            "E" -> "东"
            "S" -> "南"
            "W" -> "西"
            "Calm" -> "微"
            "Whirlwind" -> "旋转"
            else -> ""
        }
    }

    /**
     * PM10 bands at 160, 200, 300, 400, 800 and 1200, with the same type-1 shortening.
     */
    fun pm10Level(pm10Value: Int, type: Int? = 0): String? {
        return when (pm10Value) {
            in 0..160 -> "优"
            in 161..200 -> "良"
            in 201..300 -> if (type == 1) "轻度" else "轻度污染"
            in 301..400 -> if (type == 1) "中度" else "中度污染"
            in 401..800 -> if (type == 1) "重度" else "重度污染"
            in 801..1200 -> if (type == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * SO2 bands at 50, 150, 250, 350, 420 and 600.
     */
    fun so2Level(so2Value: Int, type: Int? = 0): String? {
        return when (so2Value) {
            in 0..50 -> "优"
            in 51..150 -> "良"
            in 151..250 -> if (type == 1) "轻度" else "轻度污染"
            in 251..350 -> if (type == 1) "中度" else "中度污染"
            in 351..420 -> if (type == 1) "重度" else "重度污染"
            in 421..600 -> if (type == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * Band scale for pollutants with small readings, with limits at 5, 10, 35, 60, 90 and 150.
     */
    fun pollutantLevelSmall(pollutantValue: Int, type: Int? = 0): String? {
        return when (pollutantValue) {
            in 0..5 -> "优"
            in 6..10 -> "良"
            in 11..35 -> if (type == 1) "轻度" else "轻度污染"
            in 36..60 -> if (type == 1) "中度" else "中度污染"
            in 61..90 -> if (type == 1) "重度" else "重度污染"
            in 91..150 -> if (type == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * CO bands at 100, 200, 700, 1200, 2340 and 3840.
     */
    fun coLevel(coValue: Int, type: Int? = 0): String? {
        return when (coValue) {
            in 0..100 -> "优"
            in 101..200 -> "良"
            in 201..700 -> if (type == 1) "轻度" else "轻度污染"
            in 701..1200 -> if (type == 1) "中度" else "中度污染"
            in 1201..2340 -> if (type == 1) "重度" else "重度污染"
            in 2341..3840 -> if (type == 1) "严重" else "严重污染"
            else -> "优"
        }
    }

    /**
     * NO2 bands at 50, 150, 475, 800, 1600 and 2100.
     */
    fun no2Level(no2Value: Int, type: Int? = 0): String? {
        return when (no2Value) {
            in 0..50 -> "优"
            in 51..150 -> "良"
            in 151..475 -> if (type == 1) "轻度" else "轻度污染"
            in 476..800 -> if (type == 1) "中度" else "中度污染"
            in 801..1600 -> if (type == 1) "重度" else "重度污染"
            in 1601..2100 -> if (type == 1) "严重" else "严重污染"
            else -> "优"
        }
    }


    @JvmStatic
    fun Int.weatherIconRes(): Int {
        return when (this) {
            1, 30 -> R.mipmap.ic_weather_icon_1
            2, 3, 4, 5 -> R.mipmap.ic_weather_icon_3
            6 -> R.mipmap.ic_weather_icon_5
            7 -> R.mipmap.ic_weather_icon_6
            8 -> R.mipmap.ic_weather_icon_7
            11 -> R.mipmap.ic_weather_icon_21
            12 -> R.mipmap.ic_weather_icon_8
            13, 16 -> R.mipmap.ic_weather_icon_9
            14, 17 -> R.mipmap.ic_weather_icon_10
            15 -> R.mipmap.ic_weather_icon_22
            18 -> R.mipmap.ic_weather_icon_43
            19, 20, 21, 23 -> R.mipmap.ic_weather_icon_34
            22 -> R.mipmap.ic_weather_icon_36
            24 -> R.mipmap.ic_weather_icon_39
            25, 26 -> R.mipmap.ic_weather_icon_38
            29 -> R.mipmap.ic_weather_icon_29
            31 -> R.mipmap.ic_weather_icon_7

            32 -> R.mipmap.ic_weather_icon_18
            33 -> R.mipmap.ic_weather_icon_2
            34 -> R.mipmap.ic_weather_icon_4
            35, 36, 37, 38 -> R.mipmap.ic_weather_icon_5
            39 -> R.mipmap.ic_weather_icon_8
            40 -> R.mipmap.ic_weather_icon_10
            41 -> R.mipmap.ic_weather_icon_22
            43 -> R.mipmap.ic_weather_icon_12
            44 -> R.mipmap.ic_weather_icon_13
            else -> R.mipmap.ic_weather_icon_45
        }
    }

    /** The hf icon mapping in call form, for callers outside this object. */
    @JvmName("iconRes")
    fun weatherIconRes(code: Int): Int = code.weatherIconRes()

    /** The moji icon mapping in call form, for callers outside this object. */
    @JvmName("iconFromCode")
    fun weatherIconFromCode(code: Int): Int = code.weatherIconFromCode()

    @JvmStatic
    fun Int.weatherIconFromCode(): Int {
        return when (this) {
            0 -> R.mipmap.ic_weather_icon_1
            1 -> R.mipmap.ic_weather_icon_5
            2 -> R.mipmap.ic_weather_icon_7
            3 -> R.mipmap.ic_weather_icon_8
            4 -> R.mipmap.ic_weather_icon_22
            5 -> R.mipmap.ic_weather_icon_25
            6 -> R.mipmap.ic_weather_icon_29
            7 -> R.mipmap.ic_weather_icon_30
            8 -> R.mipmap.ic_weather_icon_31
            9 -> R.mipmap.ic_weather_icon_32
            10 -> R.mipmap.ic_weather_icon_33
            13 -> R.mipmap.ic_weather_icon_12
            14 -> R.mipmap.ic_weather_icon_34
            15 -> R.mipmap.ic_weather_icon_39
            16 -> R.mipmap.ic_weather_icon_36
            17 -> R.mipmap.ic_weather_icon_37
            18 -> R.mipmap.ic_weather_icon_14
            19 -> R.mipmap.ic_weather_icon_38
            20 -> R.mipmap.ic_weather_icon_16
            29, 35 -> R.mipmap.ic_weather_icon_17
            30 -> R.mipmap.ic_weather_icon_2
            31 -> R.mipmap.ic_weather_icon_6
            32 -> R.mipmap.ic_weather_icon_14
            33 -> R.mipmap.ic_weather_icon_9
            34 -> R.mipmap.ic_weather_icon_12
            36 -> R.mipmap.ic_weather_icon_16
            44 -> R.mipmap.ic_weather_icon_44
            45, 46 -> R.mipmap.ic_weather_icon_21

            else -> R.mipmap.ic_weather_icon_45
        }
    }


    /**
     * Uses the same bands as aqiLevel up to 300, while every value above 300, including above 500,
     * gets one shared text.
     */
    fun healthAdvice(aqi: Int): String {
        return when (aqi) {
            in Int.MIN_VALUE..50 -> "空气质量令人满意，基本无空气污染，各类人群可正常活动"
            in 51..100 -> "敏感人群应避免户外活动，以免出现呼吸道症状"
            in 101..150 -> "对敏感人群不健康，且有轻度加剧，一般人群出现刺激症状"
            in 151..200 -> "不健康，进一步加剧敏感人群症状，可能对一般人群心脏，呼吸系统有影响"
            in 201..300 -> "非常不健康，一般人群会受到显著影响。敏感人群运动耐受度严重降低，所有人应该留在室内并减少户外活动"
            in 301..Int.MAX_VALUE -> "健康人群运动耐受力降低，有明显强烈症状，建议儿童、老年人和病人应当留在室内，一般人群应避免户外活动"
            else -> ""
        }
    }
}
