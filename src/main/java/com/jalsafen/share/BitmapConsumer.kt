/*
 * Adapts a Kotlin bitmap callback to an RxJava Consumer; a null value throws.
 */
package com.jalsafen.share

import android.graphics.Bitmap
import io.reactivex.functions.Consumer

internal class BitmapConsumer(val callback: (Bitmap) -> Unit) : Consumer<Bitmap> {
    override fun accept(t: Bitmap?) {
        return callback(t!!)
    }
}
