package com.jalsafen.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import b.a.o
import b.a.p
import org.devio.takephoto.R

internal class BitmapLoader<T>(val url: String, val context: Context) : p<Bitmap> {
    override fun a(e: o<Bitmap>) {
        // When loadBitmap returns null, the launcher icon from the takephoto resources is emitted
        // instead.
        val bmp = BitmapUtils.loadBitmap(url) ?: BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)
        e.onNext(bmp)
    }
}
