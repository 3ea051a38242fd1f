package com.jalsafen.share

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Switches the status bar icons to the dark style, trying vendor mechanisms before the platform
 * flag. applyDarkStatusBar first tries the MIUI extra window flag, then the Meizu window
 * attribute, both found by reflection. On API 23 and up it falls back to
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. It returns 1 for MIUI, 2 for Meizu or the platform flag, and 0
 * when nothing applied, including below API 19. A reflection failure in either vendor path counts
 * as that vendor being absent.
 */
object StatusBarDarkHelper {
    @SuppressLint("ObsoleteSdkInt")
    @JvmStatic
    fun applyDarkStatusBar(activity: Activity): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= 19) {
            if (setMiuiDarkStatusBar(activity.window, true)) {
                result = 1
            } else if (setMeizuDarkStatusBar(activity.window, true)) {
                result = 2
            } else if (Build.VERSION.SDK_INT >= 23) {
                // This replaces the whole visibility mask, so flags set earlier, such as
                // LAYOUT_STABLE from StatusBarHelper, are dropped, while LAYOUT_FULLSCREEN is
                // kept.
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                result = 2
            }
        }
        return result
    }

    @SuppressLint("PrivateApi")
    private fun setMiuiDarkStatusBar(window: Window?, darkModeEnable: Boolean): Boolean {
        if (window != null) {
            val clz = window.javaClass
            try {
                // Looked up by name; a missing class throws, is caught, and makes the method
                // return false.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                // The field is read as a static field, so the receiver passed to getInt is
                // ignored.
                val darkModeFlag = field.getInt(layoutParams)
                val setExtraFlags = clz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (darkModeEnable) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag)
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag)
                }
            } catch (e: Exception) {
                return false
            }

            // On API 23 and up the platform flags are set as well. Errors there are ignored, and
            // the method still returns true because the MIUI flag succeeded.
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (darkModeEnable) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    } else {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                }
            } catch (e: Exception) {

            }
            return true
        }
        return false
    }

    private fun setMeizuDarkStatusBar(window: Window?, darkModeEnable: Boolean): Boolean {
        var result = false
        if (window != null) {
            try {
                val lp = window.attributes
                // getDeclaredField plus isAccessible lets non-public fields be read; the dark flag
                // is static, hence getInt(null).
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // OR sets only the dark bit; AND with its inverse clears only that bit and keeps
                // the other Meizu flags.
                value = if (darkModeEnable) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // The edited params are assigned back so the window applies them.
                window.attributes = lp
                result = true
            } catch (e: Exception) {
            }
        }
        return result
    }
}
