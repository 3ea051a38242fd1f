/*
 * Receives and discards the value returned by the page's receiveTime call.
 */
package com.jalsafen.ui

import android.webkit.ValueCallback

object TimeCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
