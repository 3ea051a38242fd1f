/*
 * Receives and discards the value returned by the page's getScannerResult call.
 */
package com.jalsafen.ui

import android.webkit.ValueCallback

object ScannerResultCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
