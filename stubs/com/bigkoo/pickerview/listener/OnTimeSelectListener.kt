// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only what this app calls.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
