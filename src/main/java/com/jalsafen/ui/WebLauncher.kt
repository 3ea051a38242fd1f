/*
 * Starts WebActivity with url as the string extra "url"; the launching activity stays open.
 */
package com.jalsafen.ui

import android.app.Activity
import android.content.Intent

/**
 * Opens url in a WebActivity.
 */
class WebLauncher(private val activity: Activity, private val url: String) : Runnable {
    override fun run() {
        activity.startActivity(Intent(activity, WebActivity::class.java).putExtra("url", url))
    }
}
