/*
 * Lets content draw behind the status bar. On API 21 and up it sets the layout-fullscreen and
 * layout-stable flags, replacing any others, and makes the bar transparent. On API 19–20 it adds
 * FLAG_TRANSLUCENT_STATUS to the window params. Below 19 it changes nothing.
 */
package com.jalsafen.share

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarHelper {
    @JvmStatic
    fun setTranslucentStatusBar(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val decorView = activity.window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            activity.window.statusBarColor = Color.TRANSPARENT
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            val win = activity.window
            val winParams = win.attributes
            val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            winParams.flags = winParams.flags or bits
        }
    }
}
