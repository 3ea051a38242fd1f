/*
 * Downscales an image file, re-encodes it as JPEG, writes it to a destination path and reports the
 * result. compressImage first reads only the image bounds, picks a power-of-two sample size with
 * calculateSampleSize, decodes the image, then scales it to the final size. readImageInfo then
 * reads back the written file's dimensions, byte count and Base64 text. Any exception along the
 * way prints the trace and yields null.
 */
package com.jalsafen.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalsafen.model.ImageInfo
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream

object ImageCompressor {

    /**
     * 文件不存在或者非图片文件压缩失败时返回 null.
     *
     * @return [ImageInfo].
     */
    @JvmStatic
    fun compressImage(sourcePath: String, destinationPath: String, maxWidth: Int, maxHeight: Int, compressRatio: Float): ImageInfo? {
        var targetWidth = maxWidth
        var targetHeight = maxHeight
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(sourcePath, options)
            // Bounds were read with inJustDecodeBounds on, so this is a cheap header-only decode
            // before the real pixel decode.
            options.inSampleSize = calculateSampleSize(options, targetWidth, targetHeight)
            options.inJustDecodeBounds = false

            val decodeSampledBitmap = BitmapFactory.decodeFile(sourcePath, options)

            // The shorter side is pinned to the limit and the other side scales to match. For
            // example, 3000×4000 with limits 2000 gives 2000×(2000·4000/3000) = 2000×2666, and
            // 800×600 becomes 2666×2000, so small images grow.
            if (options.outWidth <= options.outHeight) {
                targetHeight = maxWidth * options.outHeight / options.outWidth
            } else {
                targetWidth = maxHeight * options.outWidth / options.outHeight
            }

            val scaledBitmap = Bitmap.createScaledBitmap(decodeSampledBitmap, targetWidth, targetHeight, true)

            val baos = ByteArrayOutputStream()
            // Quality is the ratio times 100, truncated: 0.5 gives 50, and the default 1 gives
            // 100.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, (compressRatio * 100).toInt(), baos)

            val fos = FileOutputStream(destinationPath)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()

            return readImageInfo(destinationPath)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Return the sample size.
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  The requested width
     * @param reqHeight The requested height
     * @return the sample size
     */
    @JvmStatic
    fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth

        // Stays 1 when the image already fits within both requested sides.
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Doubles while both halved sides still meet the request. For example, 8000×6000 with
            // 2000×2000 gives 4000/1 and 3000/1, both at least 2000, so the size becomes 2; then
            // 1500 < 2000 stops it, and the decode yields 4000×3000.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * 读取图片信息
     */
    private fun readImageInfo(imgPath: String): ImageInfo {
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        // Header-only decode, so only the width and height are filled in.
        BitmapFactory.decodeFile(imgPath, newOpts)

        // The byte count comes from available() on a fresh stream, closed by use.
        val size = FileInputStream(imgPath).use { it.available() }
        val width = newOpts.outWidth
        val height = newOpts.outHeight
        val base64 = FileHelper.fileToBase64(imgPath)
        return ImageInfo(imgPath, width, height, size, base64)
    }
}
