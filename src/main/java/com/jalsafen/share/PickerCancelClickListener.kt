/*
 * Click listener that passes code 1 to the picker callback.
 */
package com.jalsafen.share

import android.view.View

internal class PickerCancelClickListener(private val picker: PickerLayoutCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        picker.callback(1)
    }
}
