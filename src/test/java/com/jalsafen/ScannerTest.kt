/*
 * Checks the scanner bridge. openScanner must start an activity for request code 1, and its answer
 * comes back through onActivityResult. The decoded text must reach the page as getScannerResult;
 * for a picture without a code, a toast must appear and no JavaScript may run.
 */
package com.jalsafen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jalsafen.ui.MainActivity
import com.uuzuche.lib_zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * JS openScanner() and the scanned text back to the page.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerTest {

    /** Opens the scanner from the page, lets it read the picture and hands its answer back to MainActivity. */
    private fun scan(main: MainActivity, picture: Bitmap) {
        main.bridge().openScanner()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(1, request.requestCode)
        val file = File(main.cacheDir, "frame.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // CaptureActivity runs on the saved picture's file URI, set as intent data. Its result
        // code and intent are returned to MainActivity as the scanner's answer.
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, Intent(request.intent).setData(Uri.fromFile(file))).setup().get()
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun scannedTextReachesPage() {
        val main = startMain()
        val matrix = QRCodeWriter().encode("hello 123", BarcodeFormat.QR_CODE, 200, 200)
        // Pixel index i maps to column i % 200 and row i / 200; set modules become black and the
        // rest white.
        val pixels = IntArray(200 * 200) { if (matrix.get(it % 200, it / 200)) Color.BLACK else Color.WHITE }
        scan(main, Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))
        assertEquals("javascript:getScannerResult(\"hello 123\")", main.web().lastEvaluatedJavascript)
    }

    @Test
    fun pictureWithoutCodeShowsToast() {
        val main = startMain()
        // An all-white 100x100 picture holds no code, so decoding fails.
        scan(main, Bitmap.createBitmap(IntArray(100 * 100) { Color.WHITE }, 100, 100, Bitmap.Config.ARGB_8888))
        assertEquals("二维码解析失败", ShadowToast.getTextOfLatestToast())
        assertNull(main.web().lastEvaluatedJavascript)
    }
}
