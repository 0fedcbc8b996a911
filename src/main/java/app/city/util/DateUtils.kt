package app.city.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date text helpers of the weather data. */
object DateUtils {
    private val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** Throws ParseException when the text does not fit the pattern. */
    fun parse(text: String?, pattern: String): Date = SimpleDateFormat(pattern, Locale.CHINA).parse(text ?: "")!!

    /** The weekday ("周三") of a date text in any of DateFormatHelper's forms. */
    fun formatTime(text: String?): String {
        val calendar = Calendar.getInstance()
        calendar.time = DateFormatHelper.parse(text) ?: return ""
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}

object DateFormatHelper {
    private val patterns = arrayOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

    /** Reads an ISO date-time, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when it is none of them. */
    fun parse(text: String?): Date? {
        if (text.isNullOrEmpty()) return null
        for (pattern in patterns) {
            runCatching { return DateUtils.parse(text, pattern) }
        }
        return null
    }

    /** The date text in the pattern, or "" when it cannot be read. */
    fun formatDate(text: String?, pattern: String): String = parse(text)?.let { DateUtils.format(it, pattern) } ?: ""
}
