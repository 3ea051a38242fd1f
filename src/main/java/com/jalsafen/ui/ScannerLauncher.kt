package com.jalsafen.ui

import android.content.Intent
import com.uuzuche.lib_zxing.activity.CaptureActivity

/**
 * Starts the QR scanner; its answer comes back to MainActivity.onActivityResult.
 */
class ScannerLauncher(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.startActivityForResult(Intent(activity, CaptureActivity::class.java), MainActivity.getScanRequestCode(activity))
    }
}
