/*
 * Checks the launch path. The activity the launcher names must be fullscreen, ignore Back, then
 * start MainActivity after about two seconds and finish itself. MainActivity must show an
 * Html5WebView as the first child of fl_container, load the page URL, expose the BMQJAndroid
 * bridge and stay open when Back is pressed.
 */
package com.jalsafen

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import com.jalsafen.html.Html5WebView
import com.jalsafen.html.WebAppInterface
import com.jalsafen.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: launches the app as a launcher does and reports the screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensMainScreenWithPage() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("launcher screen: ${splash.javaClass.simpleName}")
        assertTrue(splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        // Back is pressed before the delay ends and must not finish the splash.
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        // Nothing may start after 1900 ms, and something must start after 100 ms more, which pins
        // the delay between 1.9 and 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).peekNextStartedActivity())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(splash).nextStartedActivity
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val webView = main.findViewById<ViewGroup>(R.id.fl_container).getChildAt(0) as Html5WebView
        println("after 2 s: ${main.javaClass.simpleName}, loading ${shadowOf(webView).lastLoadedUrl}")
        assertEquals("https://h5.example/inv?isapp=1", shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).getJavascriptInterface("BMQJAndroid") is WebAppInterface)
        // onKeyDown must return true, meaning MainActivity consumed Back instead of leaving it to
        // the default finish.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(main.isFinishing)
    }
}
