package com.jalsafen.wxapi

import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChat delivers its pay answers here; the errCode goes on to MainActivity as the local broadcast
 * action_payment_RESULT.
 */
class WXPayEntryActivity : WXEntryActivity() {

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            send(Intent("action_payment_RESULT").putExtra("code", resp.errCode))
        }
    }
}
