package com.jalsafen.share

import android.graphics.Bitmap
import b.a.d.f

internal class BitmapConsumer<T>(val callback: (Bitmap) -> Unit) : f<Bitmap> {
    override fun accept(t: Bitmap?) {
        // A null bitmap throws NullPointerException here instead of reaching callback.
        return callback(t!!)
    }
}
