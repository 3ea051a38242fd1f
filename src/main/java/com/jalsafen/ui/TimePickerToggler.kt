package com.jalsafen.ui

/**
 * Shows the time picker, or dismisses it when it is already showing.
 */
class TimePickerToggler(private val activity: MainActivity) : Runnable {
    override fun run() {
        val picker = MainActivity.getTimePicker(activity) ?: return
        if (picker.isShowing()) picker.dismiss() else picker.show()
    }
}
