/*
 * Formats epoch milliseconds and date strings with SimpleDateFormat patterns, parses them back,
 * and compares two instants by calendar day in the default time zone. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.velraria.util

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

object DateUtil {
    val instance: DateUtil get() = this

    /**
     * A bad pattern makes SimpleDateFormat throw. The error is printed and an empty string is
     * returned.
     */
    fun formatMillis(milliseconds: Long, format: String): String {
        return try {
            SimpleDateFormat(format).format(milliseconds)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * strDate must match yyyy-MM-dd HH:mm:ss. A mismatch, or a bad output pattern, yields an empty
     * string.
     */
    fun reformatDateString(strDate: String, format: String): String {
        return try {
            val gregorianCalendar = GregorianCalendar()
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate)
            gregorianCalendar.time = date
            SimpleDateFormat(format).format(gregorianCalendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun parseTimeMillis(date: String, format: String): Long {
        // With a ParsePosition, parse returns null instead of throwing on a mismatch, and that
        // maps to 0. A bad pattern still throws.
        val timeDate = SimpleDateFormat(format).parse(date, ParsePosition(0))
        return timeDate?.time ?: 0
    }

    /**
     * Unlike formatMillis, a bad pattern throws to the caller here.
     */
    fun formatDate(milliseconds: Long, formatType: String): String {
        return SimpleDateFormat(formatType).format(milliseconds)
    }

    /**
     * Integer division truncates, so 1999 ms gives 1.
     */
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    fun getCurrentTimeSeconds(): Long = currentTimeSeconds()

    fun formatTime(milliseconds: Long, format: String): String = formatMillis(milliseconds, format)


    /**
     * Compares the year and day-of-year, in the default time zone.
     */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time1
        val firstDay = calendar.get(Calendar.DAY_OF_YEAR)
        val firstYear = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = time2
        val secondDay = calendar.get(Calendar.DAY_OF_YEAR)
        val secondYear = calendar.get(Calendar.YEAR)
        return firstDay == secondDay && firstYear == secondYear
    }
}
