/*
 * A WebView with JavaScript and DOM storage turned on that passes its SSL, page start and finish,
 * load error, progress, title, custom view and scroll events to one optional WebViewDelegate. The
 * init block installs two inner clients. They read the delegate field each time an event arrives,
 * so setWebViewDelegate can swap or remove it at any point. Scroll offsets are forwarded after the
 * base class has handled the change.
 */
package com.jalsafen.html

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView set up for an H5 app that hands its page events to the delegate.
 */
class Html5WebView(context: Context) : WebView(context) {

    private var delegate: WebViewDelegate? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = Client()
        webChromeClient = ChromeClient()
    }

    /**
     * null unhooks the current delegate.
     */
    fun setWebViewDelegate(delegate: WebViewDelegate?) {
        this.delegate = delegate
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        delegate?.onScrollChanged(l, t)
    }

    private inner class Client : WebViewClient() {
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // onReceivedSslError returns Unit, so the elvis branch runs only when delegate is
            // null. With no delegate the SSL error is cancelled; with one, the delegate alone
            // decides.
            delegate?.onReceivedSslError(view, handler, error) ?: handler.cancel()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // The favicon is dropped; the delegate gets only the view and the url.
            delegate?.onPageStarted(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            delegate?.onPageFinished(view, url)
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            delegate?.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            delegate?.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            delegate?.onReceivedTitle(view, title)
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            delegate?.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            delegate?.onHideCustomView()
        }
    }
}
