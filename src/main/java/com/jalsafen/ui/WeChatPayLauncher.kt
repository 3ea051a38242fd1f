/*
 * Builds a WeChat PayReq from the seven constructor values, copied unchanged. It sends the request
 * through an API object created for appid with signature checking off.
 */
package com.jalsafen.ui

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands a WeChat Pay request to WeChat; its answer comes to WXPayEntryActivity.
 */
class WeChatPayLauncher(private val activity: Activity, private val appid: String, private val partnerid: String, private val prepayid: String,
                        private val packageValue: String, private val noncestr: String, private val timestamp: String, private val sign: String) : Runnable {
    override fun run() {
        val req = PayReq().apply {
            appId = appid
            partnerId = partnerid
            prepayId = prepayid
            // Qualified because PayReq has its own packageValue and sign fields, which would
            // shadow these properties inside apply.
            packageValue = this@WeChatPayLauncher.packageValue
            nonceStr = noncestr
            timeStamp = timestamp
            sign = this@WeChatPayLauncher.sign
        }
        WXAPIFactory.createWXAPI(activity, appid, false).sendReq(req)
    }
}
