/*
 * Drives the picture bridge. When the permission is missing, pick must ask for it; when it is
 * granted, pick must open a multi-select picker and send the page a compressed JPEG path, its
 * Base64 and the echoed arguments. A denied permission must toast and open nothing, and a
 * cancelled pick must call no JavaScript. ImageCompressor must keep the aspect ratio, choose
 * sample sizes and return null for a non-picture.
 */
package com.jalsafen

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.jalsafen.share.ImageCompressor
import com.jalsafen.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * JS pick(...) and the compressed picture back to the page, with its error paths.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoPickTest {

    /**
     * Granting READ_EXTERNAL_STORAGE up front lets pick skip the permission request.
     */
    private fun grantedMain(): MainActivity = startMain().also { shadowOf(it.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE) }

    @Test
    fun pickedPictureComesBackCompressed() {
        val main = grantedMain()
        main.bridge().pick(800, 600, 0.8f, 3)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        val source = File(main.cacheDir, "source.jpg")
        // A 1200x900 source scaled by 2/3 is exactly 800x600, so the output must be 800x600.
        source.outputStream().use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri(null, Uri.fromFile(source)) })
        // Compression finishes off the main thread, so the main looper is pumped until JavaScript
        // is evaluated.
        idleUntil { main.web().lastEvaluatedJavascript != null }

        // The groups capture the output path and its Base64. The '3', '800' and '600' echo pick's
        // last, first and second arguments.
        val answer = Regex("javascript:receiveImagePath\\('(.+)','3','(.+)','800','600'\\)").matchEntire(main.web().lastEvaluatedJavascript)!!
        val path = answer.groupValues[1]
        assertEquals(Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP), answer.groupValues[2])
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        assertEquals(800, bounds.outWidth)
        assertEquals(600, bounds.outHeight)
        assertEquals("image/jpeg", bounds.outMimeType)
    }

    @Test
    fun deniedPermissionEndsInTakeFailToast() {
        val main = startMain()
        main.bridge().pick(800, 600, 0.8f, 1)
        // Without the grant, pick starts the system permission request instead of the picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivityForResult.intent.action)
        val request = shadowOf(main).lastRequestedPermission
        // Denying must toast the expected text and start no picker afterwards.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("没有读取图片的权限", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }

    @Test
    fun cancelledPickMakesNoCall() {
        val main = grantedMain()
        main.bridge().pick(800, 600, 0.8f, 1)
        val request = shadowOf(main).nextStartedActivityForResult
        assertNotNull(request)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // A condition that never holds pumps the looper for all 200 rounds, about 5 s, so any late
        // call would show up.
        idleUntil { false }
        assertNull(main.web().lastEvaluatedJavascript)
    }

    @Test
    fun compressorKeepsRatioSamplesAndRejectsNoPicture() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val portrait = File(dir, "portrait.jpg")
        portrait.outputStream().use { Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // A 900x1200 portrait with limits of 600 and 600 must come out 600x800, keeping its 3:4
        // ratio.
        val info = ImageCompressor.compressImage(portrait.path, File(dir, "out.jpg").path, 600, 600, 0.5f)!!
        assertEquals(listOf(600, 800), listOf(info.width, info.height))
        // A 4000x3000 picture with 1000x1000 limits must sample by 2, which decodes it at
        // 2000x1500.
        assertEquals(2, ImageCompressor.calculateSampleSize(BitmapFactory.Options().apply { outWidth = 4000; outHeight = 3000 }, 1000, 1000))

        val text = File(dir, "note.txt").apply { writeText("no picture") }
        // A text file that cannot be decoded must make compressImage return null instead of
        // throwing.
        assertNull(ImageCompressor.compressImage(text.path, text.path + ".jpg", 800, 600, 0.8f))
    }
}
