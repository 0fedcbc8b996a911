package app.city.util

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

object CalendarUtils {
    /**
     * 根据年、月、日 获取 这是该年的第几周
     * @param y 年
     * @param m 月
     * @param d 日
     * @return 这是该年的第几周
     */
    @JvmStatic
    fun getWeekOfYear(y: Int, m: Int, d: Int): Int {
        // Month is 1-based, matching the MM pattern; an unpadded month or day still parses.
        val dateString = "$y-$m-$d"
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
        // use.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = sdf.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val calendar = Calendar.getInstance()
        //设置周一为一周开始（默认周日为一周的开始，有这个需要的可以去掉）
        calendar.firstDayOfWeek = Calendar.MONDAY
        //设置日期
        calendar.time = date
        //返回这是该年的第几周
        return calendar[Calendar.WEEK_OF_YEAR]
    }

    /**
     * @param time    时间字符串
     * @param pattern 时间字符串的格式
     * @return 时间戳
     * @throws ParseException 解析异常
     */
    @Throws(ParseException::class)
    private fun parseTimeMillis(time: String?, pattern: String?): Long {
        val format = SimpleDateFormat(pattern)
        return format.parse(time).time
    }

    /**
     * 将给定的年月日转变"yyyy-MM-dd"并返回
     * @param year
     * @param month
     * @param day
     * @return
     */
    @JvmStatic
    fun formatDate(year: Int, month: Int, day: Int): String {
        val sb = StringBuilder()
        //设置  年 月 日
        sb.append(year).append("-")
        // Zero-pads month and day so the result fits yyyy-MM-dd, e.g. month 3 becomes "03".
        if (month < 10) {
            sb.append("0")
        }
        sb.append(month).append("-")
        if (day < 10) {
            sb.append("0")
        }
        sb.append(day)
        //返回 得到 yyyy-MM-dd  格式日期
        return sb.toString()
    }

    /**
     * 获取给定日期所在周的7个日期
     * @return List
     */
    fun getWeekDates(date: String?, format: String?): List<Long>? {
        val weekDates: MutableList<Long> = ArrayList()
        var ms: Long = 0
        // If parsing fails there is no week to give, so the result is null.
        try {
            // 转为Date后获取时间戳
            ms = parseTimeMillis(date, format)
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }

        //获取传入那一天是当前周的第几天
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        Log.e("本周第几天", "" + dayOfWeek.toString())

        //星期一：Calendar.MONDAY = 2  星期二：Calendar.TUESDAY = 3  星期三：Calendar.WEDNESDAY=4
        //星期四：Calendar.THURSDAY=5  星期五：Calendar.FRIDAY=6  星期六：Calendar.SATURDAY=7 星期日：Calendar.SUNDAY=1
        val dayWeek = (dayOfWeek - 2) * 24 * 60 * 60 * 1000
        //星期一的呈现时间戳
        val weekDateMin = ms - dayWeek

        // weekDateMin is Monday at the same time of day as ms. For Wednesday (4), 2 × 86400000 ms
        // are subtracted.
        var i = 0
        while (i <= 6) {
            // Indices 0–5 hold Monday to Saturday; index 6 holds the day before Monday.
            if (i == 6) {
                weekDates.add(weekDateMin - 24 * 60 * 60 * 1000)
            } else {
                val weekMs = weekDateMin + i * 24 * 60 * 60 * 1000
                weekDates.add(weekMs)
            }
            i++
        }
        return weekDates
    }

    /**
     * 时间戳转为String 类型
     * @param millis
     * @param format
     * @return
     */
    fun formatTime(millis: Long?, format: String?): String? {
        val sdf = SimpleDateFormat(format)
        return sdf.format(millis)
    }


    /**
     * 根据年份和月份获取天数
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        // Month is 1-based; any value outside 1..12 gives 0.
        val days = when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            // Gregorian leap rule: 1900 gives 28, 2000 gives 29, 2024 gives 29.
            2 -> if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
            else -> 0
        }
        return days
    }
}
