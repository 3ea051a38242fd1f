/*
 * Receives and discards the value returned by the page's receiveImagePath call.
 */
package com.jalsafen.ui

import android.webkit.ValueCallback

object ImagePathCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
