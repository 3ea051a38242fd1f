package com.jalsafen.ui

/**
 * Takes the picker button reports: 0 (tv_finish) returns the chosen time and dismisses, 1 (tv_cancel)
 * dismisses.
 */
class PickerStateHandler(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(state: Int) {
        val picker = MainActivity.getTimePicker(activity) ?: return
        if (state == 0) picker.returnData()
        picker.dismiss()
    }
}
