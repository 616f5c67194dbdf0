/*
 * Wraps a possibly null MRZ date, caching its day, month and year as numbers that become 0 when
 * the date is absent, so toString gives "0/0/0".
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper

import com.dramevik.mrz.types.MrzDate
import java.util.GregorianCalendar

class Date(private val date: MrzDate?) {
    private val day: Int = date?.day ?: 0
    private val month: Int = date?.month ?: 0
    private val year: Int = date?.year ?: 0

    fun getDate(): java.util.Date? {
        // GregorianCalendar months start at 0, so the MRZ month is treated as 1-based and shifted
        // down; for example, month 3 becomes index 2, which is March.
        return date?.let { mrzDate ->
            GregorianCalendar(mrzDate.year, mrzDate.month - 1, mrzDate.day).time
        }
    }

    fun getDay(): Int {
        return day
    }

    fun getMonth(): Int {
        return month
    }

    fun getYear(): Int {
        return year
    }

    override fun toString() = "$day/$month/$year"
}
