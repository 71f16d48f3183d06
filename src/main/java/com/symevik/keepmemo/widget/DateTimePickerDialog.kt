/*
 * Shows five NumberPicker wheels in a dialog, starts them at a given time and returns the picked
 * minute as text. Any change to a wheel calls fitDays, so the day wheel never offers more days
 * than the picked month has. Only the year wheel is bounded by start and end; months, days and
 * times are not, so clamp pulls the time into the start..end range both when the dialog opens and
 * when OK is tapped.
 */
package com.symevik.keepmemo.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.util.DateUtils
import com.symevik.keepmemo.R
import java.util.Calendar

/**
 * Date and time picker: wheels for year, month, day, hour and minute, kept between start and end
 * ("yyyy-MM-dd HH:mm:ss"); the pick is handed to the callback as "yyyy-MM-dd HH:mm".
 */
class DateTimePickerDialog(
    context: Context,
    private val callback: TimeSelectCallback,
    start: String,
    end: String
) : Dialog(context) {

    interface TimeSelectCallback {
        fun onTimeSelected(time: String)
    }

    private val startTime = DateUtils.getDateTime(start)
    private val endTime = DateUtils.getDateTime(end)

    // year, month, day, hour, minute
    private val wheels = Array(5) { NumberPicker(context) }

    init {
        // Days start as 1..31 and fitDays narrows them to the month's length.
        val ranges = arrayOf(field(startTime, Calendar.YEAR)..field(endTime, Calendar.YEAR), 1..12, 1..31, 0..23, 0..59)
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER
        wheels.forEachIndexed { i, wheel ->
            wheel.minValue = ranges[i].first
            wheel.maxValue = ranges[i].last
            // Any wheel can change the month length, because the year matters for February.
            wheel.setOnValueChangedListener { _, _, _ -> fitDays() }
            row.addView(wheel)
        }
        val ok = TextView(context)
        ok.setText(R.string.memo_picker_ok)
        ok.gravity = Gravity.CENTER
        ok.minHeight = (48 * context.resources.displayMetrics.density).toInt()
        ok.setOnClickListener {
            dismiss()
            // Example: with start 2024-03-10 00:00:00, a pick of 2024-01-05 08:00 is returned as
            // 2024-03-10 00:00. Hidden hour and minute wheels still supply their values.
            callback.onTimeSelected(DateUtils.formatDate(clamp(pickedTime()), "yyyy-MM-dd HH:mm"))
        }
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(row)
        layout.addView(ok)
        setContentView(layout)
    }

    fun setOutsideCancelable(cancelable: Boolean) {
        setCanceledOnTouchOutside(cancelable)
    }

    /** Shows or hides the hour and minute wheels. */
    fun showSpecificTime(show: Boolean) {
        wheels[3].visibility = if (show) View.VISIBLE else View.GONE
        wheels[4].visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setIsLoop(loop: Boolean) {
        wheels.forEach { it.wrapSelectorWheel = loop }
    }

    /** Shows the dialog with the wheels at time ("yyyy-MM-dd HH:mm:ss"), kept between start and end. */
    fun showWithDate(time: String) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = clamp(DateUtils.getDateTime(time))
        wheels[0].value = calendar.get(Calendar.YEAR)
        wheels[1].value = calendar.get(Calendar.MONTH) + 1
        // fitDays runs before the day is set, so the new month's length limits it rather than the
        // old one's; otherwise day 31 would be cut to an earlier maximum such as 28.
        fitDays()
        wheels[2].value = calendar.get(Calendar.DAY_OF_MONTH)
        wheels[3].value = calendar.get(Calendar.HOUR_OF_DAY)
        wheels[4].value = calendar.get(Calendar.MINUTE)
        show()
    }

    private fun pickedTime(): Long {
        val calendar = Calendar.getInstance()
        // clear() zeroes the seconds and milliseconds; the wheel month is 1-based while Calendar's
        // is 0-based, hence the minus one.
        calendar.clear()
        calendar.set(wheels[0].value, wheels[1].value - 1, wheels[2].value, wheels[3].value, wheels[4].value)
        return calendar.timeInMillis
    }

    private fun fitDays() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(wheels[0].value, wheels[1].value - 1, 1)
        // Example: year 2024 and month 2 give 29; NumberPicker lowers a day above the new maximum
        // down to it.
        wheels[2].maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun clamp(time: Long): Long = maxOf(startTime, minOf(time, endTime))

    private fun field(time: Long, field: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar.get(field)
    }
}
