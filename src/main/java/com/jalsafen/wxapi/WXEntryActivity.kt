/*
 * Receives WeChat's callbacks. onCreate hands the incoming intent to the SDK to dispatch to onReq
 * or onResp, then finishes at once without showing anything. Only an auth response is forwarded,
 * as a local broadcast carrying its code. send is protected so that WXPayEntryActivity can reuse
 * it.
 */
package com.jalsafen.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat delivers its auth and share answers here; an auth code goes on to MainActivity as the local
 * broadcast action_wei_xin_auth.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            send(Intent("action_wei_xin_auth").putExtra("code", resp.code))
        }
    }

    protected fun send(intent: Intent) {
        // LocalBroadcastManager keeps the broadcast within this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
