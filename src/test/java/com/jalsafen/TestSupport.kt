/*
 * Helpers for the Robolectric tests. They start MainActivity, reach its WebView shadow and
 * JavaScript bridge, pump the main looper while background work finishes, and serve PNG bytes from
 * a local HTTP server.
 */
package com.jalsafen

import android.os.Looper
import com.jalsafen.html.Html5WebView
import com.jalsafen.html.WebAppInterface
import com.jalsafen.ui.MainActivity
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * getWebView's result is cast to Html5WebView so that Robolectric returns its WebView shadow.
 */
fun MainActivity.web(): ShadowWebView = shadowOf(MainActivity.getWebView(this) as Html5WebView)

fun MainActivity.bridge() = web().getJavascriptInterface("BMQJAndroid") as WebAppInterface

/** Runs the main looper until condition holds, for work that comes back from Rx's io threads. */
fun idleUntil(condition: () -> Boolean) {
    // At most 200 rounds with 25 ms sleeps, about 5 s. It returns silently when time runs out, so
    // callers must assert afterwards.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
}

fun pngBytes(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

/** Serves body at /p.png on 127.0.0.1; any other path answers 404. */
fun serve(body: ByteArray): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/p.png") { exchange -> exchange.sendResponseHeaders(200, body.size.toLong()); exchange.responseBody.use { it.write(body) } }
    start()
}

fun HttpServer.url(path: String) = "http://127.0.0.1:${address.port}/$path"
