/*
 * Wires the custom picker layout's finish and cancel views to one Int callback: 0 for finish, 1
 * for cancel.
 */
package com.jalsafen.share

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener
import com.jalsafen.R

internal class PickerLayoutCallback(val callback: (Int) -> Unit) : CustomListener {

    override fun customLayout(v: View) {
        v.findViewById<View>(R.id.tv_finish).setOnClickListener(PickerFinishClickListener(this))
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener(PickerCancelClickListener(this))
    }
}
