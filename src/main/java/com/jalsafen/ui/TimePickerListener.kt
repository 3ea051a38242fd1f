/*
 * Formats each date chosen in MainActivity's time picker as year-month-day and 24-hour
 * hours:minutes in the default locale. It passes the text in single quotes to the page's
 * receiveTime.
 */
package com.jalsafen.ui

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimePickerListener(private val activity: MainActivity) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        val timeText = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
        MainActivity.getWebView(activity)?.evaluateJavascript(
                "javascript:receiveTime('$timeText')",
                TimeCallback)
    }
}
