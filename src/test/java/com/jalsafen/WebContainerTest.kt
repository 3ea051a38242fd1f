/*
 * Robolectric tests that drive the web container through its activities. openSubPage starts the
 * main activity, calls openAView on its bridge and builds the WebActivity from the intent that
 * call started, and webView reaches the Html5WebView as the first child of fl_container. The tests
 * cover back-key handling against a two-entry history, closing through closeAView, a base64 PNG
 * preview and the cancelling of an SSL error.
 */
package com.jalsafen

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.http.SslError
import android.net.http.SslCertificate
import android.util.Base64
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.widget.ImageView
import com.jalsafen.html.Html5WebView
import com.jalsafen.html.WebAppInterface
import com.jalsafen.ui.MainActivity
import com.jalsafen.ui.PreviewActivity
import com.jalsafen.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Sub-pages, the preview and the SSL rule of the web container.
 */
@RunWith(RobolectricTestRunner::class)
class WebContainerTest {

    /**
     * One ACTION_DOWN back event, used for both presses: the test expects true while the page can
     * still go back and false once it lets the page finish.
     */
    private val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

    private fun openSubPage(url: String): WebActivity {
        val main = startMain()
        main.bridge().openAView(url)
        // nextStartedActivity is the intent that openAView fired, so the sub-page gets exactly the
        // extras that call put in it.
        return Robolectric.buildActivity(WebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * A container whose first child is not an Html5WebView fails the test with a
     * ClassCastException.
     */
    private fun WebActivity.webView() = findViewById<ViewGroup>(R.id.fl_container).getChildAt(0) as Html5WebView

    @Test
    fun openAViewLoadsSubPageAndBackWalksHistoryThenCloses() {
        val page = openSubPage("http://h5.example/a")
        val web = shadowOf(page.webView())
        assertEquals("http://h5.example/a", web.lastLoadedUrl)
        assertTrue(web.getJavascriptInterface("BMQJAndroid") is WebAppInterface)

        // the page navigates from a to b, as a web engine would record it
        web.pushEntryToHistory("http://h5.example/a")
        // With two entries the shadow can go back once: the first press returns to a and is
        // consumed, and the second finds no earlier entry and finishes the page.
        web.pushEntryToHistory("http://h5.example/b")
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(page.isFinishing)
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(page.isFinishing)
    }

    @Test
    fun closeAViewClosesSubPage() {
        val page = openSubPage("http://h5.example/a")
        (shadowOf(page.webView()).getJavascriptInterface("BMQJAndroid") as WebAppInterface).closeAView()
        assertTrue(page.isFinishing)
    }

    @Test
    fun previewShowsBase64Picture() {
        val data = Base64.encodeToString(pngBytes(3, 2), Base64.NO_WRAP)
        // The 3 by 2 size checked below shows that the picture came from the data extra and not
        // from a default image.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, Intent().putExtra("data", data)).setup().get()
        val bitmap = (preview.findViewById<ImageView>(R.id.iv_image).drawable as BitmapDrawable).bitmap
        assertEquals(3, bitmap.width)
        assertEquals(2, bitmap.height)
    }

    @Test
    fun sslErrorIsCancelled() {
        val webView = MainActivity.getWebView(startMain())!!
        var cancelled = false
        val handler = object : SslErrorHandler() {
            override fun cancel() {
                cancelled = true
            }
        }
        // The test passes only if the client calls cancel on the handler; a call to proceed leaves
        // cancelled false.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://h5.example"))
        assertTrue(cancelled)
    }
}
