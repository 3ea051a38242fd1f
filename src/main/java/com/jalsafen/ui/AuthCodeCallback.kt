/*
 * Receives and discards the value returned by the page's getAuthCode call.
 */
package com.jalsafen.ui

import android.webkit.ValueCallback

object AuthCodeCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
