package com.jalsafen.ui

import com.jalsafen.model.ImageInfo
import com.jalsafen.share.ImageCompressor
import io.reactivex.functions.Function
import java.io.File
import java.io.IOException

/**
 * Maps a picked picture's path to a compressed JPEG copy in the cache, within the limits the page asked
 * for.
 */
class ImageCompressFunction(private val activity: MainActivity) : Function<String, ImageInfo> {
    override fun apply(path: String): ImageInfo {
        val destination = File(activity.cacheDir, "compressed_${System.currentTimeMillis()}.jpg").path
        return ImageCompressor.compressImage(path, destination, MainActivity.getMaxWidth(activity),
                MainActivity.getMaxHeight(activity), MainActivity.getCompressRatio(activity))
                ?: throw IOException("图片压缩失败")
    }
}
