package com.jalsafen.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

object BitmapUtils {
    /**
     * Downloads and decodes the picture at url; null when that fails.
     */
    @JvmStatic
    fun loadBitmap(url: String): Bitmap? {
        return try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }
}
