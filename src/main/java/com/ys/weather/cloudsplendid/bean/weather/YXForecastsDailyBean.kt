package com.ys.weather.cloudsplendid.bean.weather

/**
 * The hf daily forecast, from today on: ISO dates, sunrise and sunset, the day and night icon
 * numbers and the range in °F.
 */
class YXForecastsDailyBean {
    var dailyForecasts: MutableList<DailyForecastsBean>? = null

    class DailyForecastsBean {
        var date: String? = null
        var sun: Sun? = null
        var day: Part? = null
        var night: Part? = null
        var temperature: Range? = null
    }

    class Sun {
        var rise: String? = null
        var set: String? = null
    }

    class Part {
        var icon: Int? = null
        var iconPhrase: String? = null
    }

    class Range {
        var minimum: Value? = null
        var maximum: Value? = null
    }

    class Value {
        var value: Double = 0.0
    }
}
