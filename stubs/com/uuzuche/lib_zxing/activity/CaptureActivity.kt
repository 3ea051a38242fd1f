// Stand-in for the QR scanner activity of a camera library that no registry here serves, on machines without a
// camera: it decodes the QR code in the picture given as its intent's data Uri, in place of a camera frame, with
// ZXing core, and answers as the scanner does.
package com.uuzuche.lib_zxing.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class CaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = try {
            decode(intent.data!!)
        } catch (e: Exception) {
            null
        }
        // result_type 1 with result_string on success, 2 when no code was read
        val result = if (text != null) Intent().putExtra("result_type", 1).putExtra("result_string", text) else Intent().putExtra("result_type", 2)
        setResult(RESULT_OK, result)
        finish()
    }

    private fun decode(uri: Uri): String {
        val bitmap = contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
