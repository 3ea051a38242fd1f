/*
 * Groups share and WeChat helpers in one singleton. shareWebPage loads the image at imageUrl on an
 * io thread through BitmapLoader. It then passes the bitmap, back on the main thread, to
 * ShareWebpageAction, and any error goes to ErrorToastConsumer instead. The other public members
 * are thin wrappers over private helpers, or a single WeChat auth request.
 */
package com.jalsafen.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream

object ShareHelper {

    fun shareWebPage(
            activity: Activity,
            title: String,
            description: String,
            url: String,
            scene: Int,
            imageUrl: String
    ) {
        loadBitmapAsync(activity, imageUrl, ShareWebpageAction(url, title, description, scene, activity))
    }

    fun withTimestamp(title: String?): String = appendTimestamp(title)

    fun toPngBytes(bitmap: Bitmap, recycle: Boolean) = compressToPng(bitmap, recycle)

    fun authorizeWeChat(activity: Activity) {
        val authReq = SendAuth.Req()
        authReq.scope = "snsapi_userinfo"
        authReq.state = "bmqj_auth"

        // The request is only sent from here, and no response comes back to this method.
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false).sendReq(authReq)
    }

    private fun compressToPng(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 is ignored. Recycling has to come after compress,
        // which still reads the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (recycle) bitmap.recycle()
        val bytes = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bytes
    }

    @SuppressLint("CheckResult")
    private fun loadBitmapAsync(context: Context, imageUrl: String, func: (Bitmap) -> Unit) {
        Observable.create<Bitmap>(BitmapLoader(imageUrl, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BitmapConsumer(func), ErrorToastConsumer(context))
    }

    private fun appendTimestamp(title: String?): String {
        // A null title gives only the millis, for example "123". The title "a" at millis 123 gives
        // "a123".
        return title?.plus(System.currentTimeMillis()) ?: System.currentTimeMillis().toString()
    }
}
