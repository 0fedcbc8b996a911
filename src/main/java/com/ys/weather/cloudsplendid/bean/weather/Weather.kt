package com.ys.weather.cloudsplendid.bean.weather

import com.ys.weather.cloudsplendid.bean.YXLiveIndexBean

/**
 * The weather server's answer for one city. weatherProvider tells which of hfData ("hf") and
 * mojiData ("moji") holds the conditions and forecasts; the air quality index, the life indices
 * and the alerts are the same for both.
 */
class Weather {
    var weatherProvider: String? = null
    var hfData: HfData? = null
    var mojiData: MojiData? = null
    var aqi: Int? = null
    var aqiDetail: AqiDetail? = null
    var indices: List<YXLiveIndexBean>? = null
    var alerts: List<Alert>? = null

    /** hf: temperatures of the current and hourly conditions in °C, daily ones in °F; hf icon numbers. */
    class HfData {
        var currentconditions: List<CurrentCondition>? = null
        var forecastsDaily: YXForecastsDailyBean? = null
        var forecastsHourly: List<HourlyForecast>? = null
    }

    class CurrentCondition {
        var weatherIcon: Int = 0
        var weatherText: String? = null
        /** ISO date-time, e.g. 2024-05-01T08:00:00+08:00. */
        var localObservationDateTime: String? = null
        var temperature: Temperature? = null
    }

    class Temperature {
        var metric: YXForecastsDailyBean.Value? = null
    }

    class HourlyForecast {
        /** ISO date-time of the hour. */
        var dateTime: String? = null
        var weatherIcon: Int = 0
        var iconPhrase: String? = null
        var temperature: Temperature? = null
        var windLevel: Int = 0
    }

    /** moji: numbers as text, times as "yyyy-MM-dd HH:mm:ss"; moji condition codes. */
    class MojiData {
        var condition: MojiCondition? = null
        /** From yesterday on, one entry a day. */
        var forecast: List<MojiForecastBean>? = null
        var hourly: List<MojiHour>? = null
    }

    class MojiCondition {
        var icon: String? = null
        var temp: String? = null
        var condition: String? = null
        var updatetime: String? = null
        var sunRise: String? = null
        var sunSet: String? = null
    }

    class MojiHour {
        /** Hour of day, "0".."23". */
        var hour: String? = null
        var icon: String? = null
        var condition: String? = null
        var temp: String? = null
        var windLevel: String? = null
    }

    class Alert {
        var title: String? = null
        var content: String? = null
    }

    /** The pollutants behind aqi: µg/m³, co in mg/m³. */
    class AqiDetail {
        var pm25: Int = 0
        var pm10: Int = 0
        var so2: Int = 0
        var no2: Int = 0
        var co: Int = 0
        var o3: Int = 0
    }
}
