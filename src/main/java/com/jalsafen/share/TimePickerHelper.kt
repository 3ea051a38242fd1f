package com.jalsafen.share

import android.app.Activity
import android.view.ViewGroup
import com.bigkoo.pickerview.b.a_2
import com.bigkoo.pickerview.d.e
import com.bigkoo.pickerview.f.i
import com.jalsafen.R
import java.util.Calendar

object TimePickerHelper {

    @JvmStatic
    fun buildTimePicker(context: Activity, listener : e, callback: (Int) -> Unit) : i {
        // The range runs from now to the same moment five years later; startDate is passed in two
        // calls as one shared instance.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 5)


        val builder = a_2(context, listener)
                .a(R.layout.layout_picker_view, PickerLayoutCallback(callback))
                .a(context.window.decorView.findViewById<ViewGroup>(android.R.id.content))
                .a(booleanArrayOf(true, true, true, true, true, false))
                .a(startDate, endDate)
                .a(startDate)
                .a("", "", "", "", "", "")
        return builder.a()
    }
}
