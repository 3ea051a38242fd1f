package com.jalsafen.ui

import android.app.Activity
import android.content.Intent

/**
 * Opens MainActivity and closes the splash screen.
 */
class SplashNavigator(private val activity: Activity) : Runnable {
    override fun run() {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
