/*
 * Checks the WeChat bridge both ways. oauth, wxpay and share must reach the WeChat package with
 * the expected requests. WeChat's answers, replayed through the SDK into WXEntryActivity or
 * WXPayEntryActivity, must reach the page as JavaScript calls. Share must use the picture at the
 * given address as its thumbnail, or the launcher icon when that address returns no picture.
 */
package com.jalsafen

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import com.jalsafen.wxapi.WXEntryActivity
import com.jalsafen.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * oauth(), wxpay(...) and share(...) handed to WeChat, and WeChat's answers back to the page.
 */
@RunWith(RobolectricTestRunner::class)
class WeChatTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The request the SDK handed to the WeChat app. */
    private fun sentToWeChat(): Bundle {
        var sent: Intent? = null
        // idleUntil pumps the main looper until an activity start is recorded, then keeps that
        // intent.
        idleUntil { shadowOf(app).nextStartedActivity?.also { sent = it } != null }
        // The intent must target the com.tencent.mm package; its extras carry the serialized
        // request.
        assertEquals("com.tencent.mm", sent!!.component!!.packageName)
        return sent!!.extras!!
    }

    /** Delivers resp to the entry activity as WeChat does. */
    private fun answer(entry: Class<out Activity>, resp: BaseResp) {
        // MMessageActV2.send builds the intent WeChat would send. The intent is then redirected to
        // entry, given the token extra, and used to create the entry activity, whose onCreate
        // dispatches resp.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=X"
            bundle = Bundle().also { resp.toBundle(it) }
        })
        val intent = shadowOf(app).nextStartedActivity.setClassName(app, entry.name).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(entry, intent).create()
        // Idling delivers the local broadcast so that MainActivity evaluates the JavaScript.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun oauthReachesWeChatAndCodeReachesPage() {
        val main = startMain()
        main.bridge().oauth()
        val req = SendAuth.Req(sentToWeChat())
        assertEquals("snsapi_userinfo", req.scope)
        assertEquals("bmqj_auth", req.state)

        answer(WXEntryActivity::class.java, SendAuth.Resp().apply { code = "c0de" })
        // The auth code from the broadcast reaches getAuthCode in single quotes.
        assertEquals("javascript:getAuthCode('c0de')", main.web().lastEvaluatedJavascript)
    }

    @Test
    fun wxpayReachesWeChatAndResultReachesPage() {
        // the WeChat app names its pay entry in its metadata
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI") }
            }
        })
        val main = startMain()
        // The seven arguments must land unchanged in appId, partnerId, prepayId, packageValue,
        // nonceStr, timeStamp and sign, in that order.
        main.bridge().wxpay("wxid", "p1", "prep", "Sign=WXPay", "n1", "1700000000", "s1")
        val req = PayReq().apply { fromBundle(sentToWeChat()) }
        assertEquals(listOf("wxid", "p1", "prep", "Sign=WXPay", "n1", "1700000000", "s1"),
                listOf(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign))

        answer(WXPayEntryActivity::class.java, PayResp().apply { errCode = -2 })
        // errCode -2 reaches the page as the quoted string '-2'.
        assertEquals("javascript:getWxPayReData('-2')", main.web().lastEvaluatedJavascript)
    }

    @Test
    fun shareSendsWebpageWithThumbToTimelineOrSession() {
        val server = serve(pngBytes(150, 150))
        try {
            val main = startMain()
            // Scene 1 must map to the timeline, and below, 0 to the session.
            main.bridge().share("T", "D", "http://h5.example/x", 1, server.url("p.png"))
            val req = SendMessageToWX.Req(sentToWeChat())
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
            assertEquals("T", req.message.title)
            assertEquals("D", req.message.description)
            assertEquals("http://h5.example/x", (req.message.mediaObject as WXWebpageObject).webpageUrl)
            // A new TYPE_INT_RGB BufferedImage starts black, so a black centre in a 150x150
            // thumbnail shows that the served picture was used.
            val thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.size)
            assertEquals(150, thumb.width)
            assertEquals(150, thumb.height)
            assertEquals(Color.BLACK, thumb.getPixel(75, 75))

            // an address with no picture still shares, with the launcher icon as thumbnail
            main.bridge().share("T", "D", "http://h5.example/x", 0, server.url("none"))
            // The server answers 404 for /none, so there is no picture to download.
            val fallback = SendMessageToWX.Req(sentToWeChat())
            assertEquals(SendMessageToWX.Req.WXSceneSession, fallback.scene)
            val icon = BitmapFactory.decodeByteArray(fallback.message.thumbData, 0, fallback.message.thumbData.size)
            assertEquals(150, icon.width)
            // The icon thumbnail is also 150 pixels wide; its centre pixel must match the given
            // colour.
            assertEquals(Color.rgb(0, 137, 123), icon.getPixel(75, 75))
        } finally {
            server.stop(0)
        }
    }
}
