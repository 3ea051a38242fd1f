/*
 * Receives and discards the value returned by the page's getWxPayReData call.
 */
package com.jalsafen.ui

import android.webkit.ValueCallback

object PayResultCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
