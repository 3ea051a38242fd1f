/*
 * Keeps recycled Html5WebViews in one app-wide list and hands them out again. While a view is in
 * use its base context is the caller's context; while it is idle, it is the application context.
 */
package com.jalsafen.html

import android.content.Context
import android.content.MutableContextWrapper

/**
 * Html5WebViews kept for reuse; a free view waits on the application context.
 */
class WebViewPool private constructor() {

    private val free = ArrayList<Html5WebView>()

    fun obtain(context: Context): Html5WebView {
        // Reuses the most recently recycled view. Only views created here get the
        // MutableContextWrapper that both casts rely on.
        val webView = if (free.isEmpty()) Html5WebView(MutableContextWrapper(context)) else free.removeAt(free.size - 1)
        (webView.context as MutableContextWrapper).baseContext = context
        return webView
    }

    fun recycle(webView: Html5WebView) {
        webView.loadUrl("about:blank")
        webView.clearHistory()
        webView.setWebViewDelegate(null)
        (webView.context as MutableContextWrapper).baseContext = webView.context.applicationContext
        free.add(webView)
    }

    companion object {
        private val instance = WebViewPool()

        @JvmStatic
        fun getInstance(): WebViewPool {
            return instance
        }
    }
}
