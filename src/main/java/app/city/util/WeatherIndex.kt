/*
 * Turns integer weather readings into Chinese descriptive labels or a 0–12 scale level, and maps
 * air-quality category strings to a color int and a drawable resource id. Each function is a pure
 * lookup over fixed ranges or exact strings, with no shared state.
 */
package app.city.util

import android.graphics.Color
import com.ys.weather.cloudsplendid.R

fun describeComfort(v: Int): String {
    // Both ends are inclusive, so 100 and 1002 both give "不舒适".
    return if (v in 101..1001) "一般舒适" else "不舒适"
}

fun describeHumidity(v: Int): String {
    // Branches are checked in order: 10 hits the first, 45 gives "轻微潮湿", 81 gives "特别潮湿".
    return when {
        v < 11 -> "特别干燥"
        v in 11..20 -> "较干燥"
        v in 21..30 -> "干燥"
        v in 31..40 -> "舒适干燥"
        v in 41..50 -> "轻微潮湿"
        v in 51..60 -> "偏潮"
        v in 61..70 -> "潮湿"
        v in 71..80 -> "较潮湿"
        v > 80 -> "特别潮湿"
        else -> "舒适"
    }
}

fun describeWind(v: Int): String {
    // Negative values and anything above 8 fall to the last label.
    return when (v) {
        in 0..3 -> "较舒适"
        in 4..5 -> "有风感"
        in 6..8 -> "出行困难"
        else -> "地质级灾害"
    }
}

// Maps a wind speed value to a scale level from 0 to 12.
fun getWindScale(v: Int): Int {
    // The ranges together cover every Int value: 30 gives 5, and negatives give 0.
    return when (v) {
        in Int.MIN_VALUE..0 -> 0
        in 1..5 -> 1
        in 6..11 -> 2
        in 12..19 -> 3
        in 20..28 -> 4
        in 29..38 -> 5
        in 39..49 -> 6
        in 50..61 -> 7
        in 62..74 -> 8
        in 75..88 -> 9
        in 89..102 -> 10
        in 103..116 -> 11
        in 117..Int.MAX_VALUE -> 12
        else -> 3
    }
}

fun describeWindForce(v: Int): String {
    // Values of 10 and above, and negative values, take the else label.
    return when (v) {
        1, 2, 0 -> "最弱"
        3, 4 -> "弱"
        5, 6 -> "中等"
        7, 8, 9 -> "强"
        else -> "很强"
    }
}

fun describeSunProtection(v: Int): String {
    // Uses the same bands as describeWindForce: 0–2, 3–4, 5–6, 7–9, then everything else.
    return when (v) {
        0, 1, 2 -> "不需要防晒"
        3, 4 -> "适当防晒"
        5, 6 -> "需要防晒"
        7, 8, 9 -> "尽量避免外出"
        else -> "避免外出"
    }
}

fun getAirQualityColor(q: String): Int {
    // Matching is on the exact string, and any unmatched text gets the same color as "严重污染".
    return when (q) {
        "轻度污染" -> Color.parseColor("#FE9250")
        "重度污染" -> Color.parseColor("#9F44D3")
        "优" -> Color.parseColor("#49C628")
        "良" -> Color.parseColor("#F8D800")
        "中度污染" -> Color.parseColor("#E42324")
        "严重污染" -> Color.parseColor("#812525")
        else -> Color.parseColor("#812525")
    }
}

fun getAirQualityDrawable(q: String): Int {
    // Drawables 1 to 6 follow the same six categories, and unknown text gets number 6.
    return when (q) {
        "轻度污染" -> R.drawable.bg_air_quality_3
        "重度污染" -> R.drawable.bg_air_quality_5
        "优" -> R.drawable.bg_air_quality_1
        "良" -> R.drawable.bg_air_quality_2
        "中度污染" -> R.drawable.bg_air_quality_4
        "严重污染" -> R.drawable.bg_air_quality_6
        else -> R.drawable.bg_air_quality_6
    }
}
