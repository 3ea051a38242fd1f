package com.jalsafen.share

import android.util.Base64
import java.io.File

object FileHelper {
    /**
     * The file's bytes as Base64 without line breaks.
     */
    @JvmStatic
    fun fileToBase64(path: String): String {
        return Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
    }
}
