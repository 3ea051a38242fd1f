/*
 * RxJava source that loads the bitmap at url when subscribed and emits it. If loading returns
 * null, it emits the launcher icon instead.
 */
package com.jalsafen.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.devio.takephoto.R

internal class BitmapLoader(val url: String, val context: Context) : ObservableOnSubscribe<Bitmap> {
    override fun subscribe(e: ObservableEmitter<Bitmap>) {
        val bmp = BitmapUtils.loadBitmap(url) ?: BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        e.onNext(bmp)
    }
}
