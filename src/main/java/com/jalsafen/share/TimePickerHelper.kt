/*
 * Builds a time picker over the activity's content view, using a custom layout whose finish and
 * cancel views report through PickerLayoutCallback. The range runs from now to the same moment
 * five years later, and the initial selection is now. Year through minute columns are shown
 * without seconds, and the unit labels are cleared.
 */
package com.jalsafen.share

import android.app.Activity
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jalsafen.R
import java.util.Calendar

object TimePickerHelper {

    @JvmStatic
    fun buildTimePicker(context: Activity, listener : OnTimeSelectListener, callback: (Int) -> Unit) : TimePickerView {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 5)


        val builder = TimePickerBuilder(context, listener)
                .setLayoutRes(R.layout.layout_picker_view, PickerLayoutCallback(callback))
                .setDecorView(context.window.decorView.findViewById<ViewGroup>(android.R.id.content))
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setRangDate(startDate, endDate)
                .setDate(startDate)
                .setLabel("", "", "", "", "", "")
        // Each call returns a new picker; nothing is cached.
        return builder.build()
    }
}
