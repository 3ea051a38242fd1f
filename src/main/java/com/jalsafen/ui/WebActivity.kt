/*
 * Opens the URL from the "url" intent extra in its own web page, with the same BMQJAndroid bridge.
 * Bridge methods that require MainActivity only log here, while closeAView finishes this activity
 * with its zoom-out animation.
 */
package com.jalsafen.ui

import android.os.Bundle
import android.view.ViewGroup
import com.jalsafen.R
import com.jalsafen.base.BaseWebActivity
import com.jalsafen.html.WebAppInterface
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseWebActivity() {

    private var sharedWebViewEnabled = false

    override fun getWebContainer(): ViewGroup {
        return fl_container
    }

    override fun isSharedWebViewEnabled(): Boolean {
        return sharedWebViewEnabled
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun finish() {
        super.finish()
        // Must follow super.finish so that the zoom_out exit animation replaces the default one.
        overridePendingTransition(R.anim.remain, R.anim.zoom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.zoom_in, R.anim.remain)
        webView?.addJavascriptInterface(WebAppInterface(this), "BMQJAndroid")
        webView?.loadUrl(intent.getStringExtra("url"))
    }
}
