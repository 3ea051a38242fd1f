/*
 * Shares a web page link to WeChat through its open SDK. It can be used directly as a bitmap
 * callback, and that bitmap supplies the thumbnail. The request carries a timestamped transaction
 * and goes to the timeline when scene is 1, otherwise to a chat session.
 */
package com.jalsafen.share

import android.app.Activity
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

internal class ShareWebpageAction(val url: String, val title: String, val description: String, val scene: Int, val activity: Activity) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        return shareWebpage(bitmap)
    }

    fun shareWebpage(bitmap: Bitmap) {
        val webpage = WXWebpageObject().apply { webpageUrl = url }
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        // Both sides are forced to 150, so the aspect ratio is not kept.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        // The source bitmap is recycled here unless scaling returned it, so callers must not use it afterwards.
        if (thumbBmp !== bitmap) bitmap.recycle()
        msg.thumbData = ShareHelper.toPngBytes(thumbBmp, true)
        val req = SendMessageToWX.Req().apply {
            transaction = ShareHelper.withTimestamp("webpage")
            this.message = msg
            this.scene = if (this@ShareWebpageAction.scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false)
        api.sendReq(req)
    }
}
