// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only what this app calls.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.ViewGroup
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/**
 * Each setter only stores its value on this builder and returns the builder for chaining; build()
 * passes the builder itself to TimePickerView, which reads these fields.
 */
class TimePickerBuilder(val context: Context, val listener: OnTimeSelectListener) {
    var layoutRes = 0
    var customListener: CustomListener? = null
    var decorView: ViewGroup? = null
    var type = booleanArrayOf(true, true, true, false, false, false)
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var date: Calendar? = null
    var labels = arrayOf("", "", "", "", "", "")

    fun setLayoutRes(res: Int, listener: CustomListener) = apply { layoutRes = res; customListener = listener }

    fun setDecorView(decorView: ViewGroup) = apply { this.decorView = decorView }

    /**
     * Which columns show: year, month, day, hour, minute, second.
     */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setRangDate(startDate: Calendar, endDate: Calendar) = apply { this.startDate = startDate; this.endDate = endDate }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
            apply { labels = arrayOf(year, month, day, hours, mins, seconds) }

    fun build() = TimePickerView(this)
}
