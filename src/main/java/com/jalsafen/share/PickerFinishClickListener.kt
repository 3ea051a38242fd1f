/*
 * Click listener that passes code 0 to the picker callback.
 */
package com.jalsafen.share

import android.view.View

internal class PickerFinishClickListener(private val picker: PickerLayoutCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        picker.callback(0)
    }
}
