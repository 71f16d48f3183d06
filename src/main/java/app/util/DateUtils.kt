package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date helpers over epoch milliseconds. */
object DateUtils {

    @JvmStatic
    fun isToday(time: Long): Boolean = formatDate(time) == formatDate(System.currentTimeMillis())

    /** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; 0 when it is neither. */
    @JvmStatic
    fun getDateTime(time: String): Long {
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")) {
            try {
                return SimpleDateFormat(pattern, Locale.CHINA).parse(time)!!.time
            } catch (_: Exception) {
            }
        }
        return 0L
    }

    /** Parses "yyyyMMdd"; 0 when it can't. */
    @JvmStatic
    fun parseDate(date: String): Long =
        try { SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date)!!.time } catch (_: Exception) { 0L }

    @JvmStatic
    @JvmOverloads
    fun formatDate(time: Long, pattern: String = "yyyy-MM-dd"): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    /** Whole days from start to end. */
    @JvmStatic
    fun daysBetween(start: Long, end: Long): Int = ((end - start) / (24 * 3600 * 1000L)).toInt()

    /** Calendar.DAY_OF_WEEK: 1 Sunday .. 7 Saturday. */
    @JvmStatic
    fun getDayOfWeek(time: Long): Int =
        Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.DAY_OF_WEEK)

    /** Whole days from start to end. */
    @JvmStatic
    fun getTimeDiff(start: Long, end: Long): Long = (end - start) / 86_400_000L

    @JvmStatic
    fun isWholeHour(): Boolean =
        Calendar.getInstance().let { it.get(Calendar.MINUTE) == 0 && it.get(Calendar.SECOND) == 0 }
}
