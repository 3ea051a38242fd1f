// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only what this app calls.
package com.bigkoo.pickerview.view

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar
import java.util.Date

/**
 * The builder's custom layout above one number column for each field that setType turns on; shown at
 * the bottom of the decor view.
 */
class TimePickerView(private val options: TimePickerBuilder) {
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val start = options.startDate ?: Calendar.getInstance().apply { set(1900, 0, 1, 0, 0, 0) }
    private val end = options.endDate ?: Calendar.getInstance().apply { set(2100, 11, 31, 23, 59, 59) }
    private val root = LinearLayout(options.context)
    private val columns = ArrayList<Pair<Int, NumberPicker>>()

    init {
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.isClickable = true
        if (options.layoutRes != 0) {
            val custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false)
            root.addView(custom)
            options.customListener?.customLayout(custom)
        }
        val row = LinearLayout(options.context)
        root.addView(row)
        val date = options.date ?: Calendar.getInstance()
        val min = intArrayOf(start.get(Calendar.YEAR), 1, 1, 0, 0, 0)
        // In this stub the day column always spans 1 to 31, whatever the month, and returnData
        // cuts the day to the month's length; the library's day wheel follows the month.
        val max = intArrayOf(end.get(Calendar.YEAR), 12, 31, 23, 59, 59)
        for (i in fields.indices) {
            if (!options.type[i]) continue
            val column = NumberPicker(options.context)
            column.minValue = min[i]
            column.maxValue = max[i]
            column.value = date.get(fields[i]) + (if (fields[i] == Calendar.MONTH) 1 else 0)
            column.setFormatter { "$it${options.labels[i]}" }
            row.addView(column, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            columns.add(Pair(fields[i], column))
        }
    }

    fun isShowing(): Boolean {
        return root.parent != null
    }

    fun show() {
        if (!isShowing()) {
            options.decorView?.addView(root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
    }

    fun dismiss() {
        // In this stub the view is removed at once, without the dismiss animation that the library
        // plays.
        options.decorView?.removeView(root)
    }

    /**
     * Builds the date from the columns, kept within the range, and hands it to the OnTimeSelectListener.
     */
    fun returnData() {
        val calendar = (options.date ?: Calendar.getInstance()).clone() as Calendar
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        for ((field, column) in columns) {
            calendar.set(field, when (field) {
                Calendar.MONTH -> column.value - 1
                Calendar.DAY_OF_MONTH -> minOf(column.value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                else -> column.value
            })
        }
        val time = calendar.timeInMillis.coerceIn(start.timeInMillis, end.timeInMillis)
        options.listener.onTimeSelect(Date(time), root)
    }
}
