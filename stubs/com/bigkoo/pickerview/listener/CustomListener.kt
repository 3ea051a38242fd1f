// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only what this app calls.
package com.bigkoo.pickerview.listener

import android.view.View

/**
 * Gets the custom layout once it is inflated, to hook up its buttons.
 */
interface CustomListener {
    fun customLayout(v: View)
}
