package com.jalsafen.ui

import com.jalsafen.model.ImageInfo
import io.reactivex.functions.Consumer

/**
 * Hands the compressed picture to the page.
 */
class ResultAcceptor(private val activity: MainActivity) : Consumer<ImageInfo> {
    override fun accept(info: ImageInfo) {
        MainActivity.sendImagePath(activity, info)
    }
}
