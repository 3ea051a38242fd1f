// Stand-in for TakePhoto (org.devio.takephoto), which no registry here serves: only what this app calls.
package org.devio.takephoto.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import androidx.exifinterface.media.ExifInterface
import org.devio.takephoto.model.TImage
import org.devio.takephoto.model.TResult
import org.devio.takephoto.model.TakePhotoOptions
import java.io.File

class TakePhotoImpl(private val activity: Activity, private val listener: TakePhoto.TakeResultListener) : TakePhoto {
    private var options = TakePhotoOptions(false)

    override fun setTakePhotoOptions(options: TakePhotoOptions) {
        this.options = options
    }

    override fun onPickMultiple(limit: Int) {
        val intent = Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1)
        activity.startActivityForResult(intent, PICK_REQUEST_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let { options = TakePhotoOptions(it.getBoolean(KEY_CORRECT_IMAGE)) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_CORRECT_IMAGE, options.correctImage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PICK_REQUEST_CODE) return
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel()
            return
        }
        // In this stub only the first picked picture comes back, as one TImage, while the library
        // returns every chosen picture in the result's image list.
        val path = try {
            (data?.data ?: data?.clipData?.getItemAt(0)?.uri)?.let { toFile(it) }?.path
        } catch (e: Exception) {
            null
        }
        if (path == null) listener.takeFail(TResult(null), "没有获取到图片")
        else listener.takeSuccess(TResult(TImage(path)))
    }

    /**
     * The picture's own file, or a copy in the cache when it has no file path; turned upright by its
     * EXIF orientation when the options ask for it.
     */
    private fun toFile(uri: Uri): File {
        var file = if (uri.scheme == "file") File(uri.path!!) else cacheFile("pick").also { copy ->
            activity.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
        }
        val degrees = ExifInterface(file.path).rotationDegrees
        if (options.correctImage && degrees != 0) {
            val bitmap = BitmapFactory.decodeFile(file.path)
            val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
            val upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            file = cacheFile("correct")
            file.outputStream().use { upright.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
        return file
    }

    private fun cacheFile(prefix: String) = File(activity.cacheDir, "${prefix}_${System.currentTimeMillis()}.jpg")

    companion object {
        private const val PICK_REQUEST_CODE = 1006
        private const val KEY_CORRECT_IMAGE = "takephoto_correct_image"
    }
}
