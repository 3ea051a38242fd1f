/*
 * The callbacks an Html5WebView reports to. Each one mirrors a WebViewClient or WebChromeClient
 * event, except the last, which carries new scroll offsets.
 */
package com.jalsafen.html

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Receives the page events of an Html5WebView.
 */
interface WebViewDelegate {
    /**
     * The implementation owns the decision on handler: Html5WebView neither proceeds nor cancels
     * once a delegate is set.
     */
    fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError)

    fun onPageStarted(view: WebView, url: String)

    fun onPageFinished(view: WebView, url: String)

    fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)

    fun onProgressChanged(view: WebView, newProgress: Int)

    fun onReceivedTitle(view: WebView, title: String)

    fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback)

    fun onHideCustomView()

    fun onScrollChanged(l: Int, t: Int)
}
