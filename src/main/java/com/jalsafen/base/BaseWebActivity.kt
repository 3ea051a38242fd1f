/*
 * Hosts a full-size Html5WebView inside a container supplied by the subclass, on top of the
 * photo-picking base, and acts as that view's delegate. onCreate makes the status bar translucent
 * with dark icons, then either borrows a view from WebViewPool or builds a private one, depending
 * on isSharedWebViewEnabled. onDestroy asks the same question again and either returns the view to
 * the pool or tears it down. Pause and resume are forwarded to the view and its timers, and the
 * back key walks web history before finishing. The delegate callbacks are empty hooks for
 * subclasses to override.
 */
package com.jalsafen.base

import android.content.MutableContextWrapper
import android.content.res.Configuration
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.jalsafen.html.Html5WebView
import com.jalsafen.html.WebViewDelegate
import com.jalsafen.html.WebViewPool
import com.jalsafen.share.StatusBarDarkHelper
import com.jalsafen.share.StatusBarHelper

abstract class BaseWebActivity : TakePhotoActivity(), WebViewDelegate {

    @JvmField
    protected var webView: Html5WebView? = null

    protected abstract fun isSharedWebViewEnabled(): Boolean

    protected abstract fun getWebContainer(): ViewGroup

    protected fun getWebView(): Html5WebView? {
        return webView
    }

    private fun addWebView() {
        // MATCH_PARENT in both directions makes the web view fill the whole container.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        getWebContainer().addView(webView, layoutParams)
    }

    /**
     * Returns true when a history step consumed the key; after finish it returns false, so
     * onKeyDown reports the key as not handled.
     */
    private fun goBackOrFinish(): Boolean {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        } else {
            finish()
            return false
        }
    }

    /**
     * Cancelling makes any page with a certificate error stop loading instead of proceeding.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        handler.cancel()
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Drop the night-mode bits on API 21 to 24
        if (Build.VERSION.SDK_INT in 21..24) {
            if (overrideConfiguration != null) {
                // The UI type bits stay and the night value becomes undefined (0).
                overrideConfiguration.uiMode = overrideConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setTranslucentStatusBar(this)
        StatusBarDarkHelper.applyDarkStatusBar(this)

        // The choice made here must match the one onDestroy makes later, because the two branches
        // release the view in different ways.
        webView = if (isSharedWebViewEnabled()) {
            WebViewPool.getInstance().obtain(this)
        } else {
            // MutableContextWrapper is a context whose base can be replaced later with
            // setBaseContext.
            Html5WebView(MutableContextWrapper(this))
        }
        addWebView()
        // The delegate is attached only after the view is in the container, so callbacks start
        // once the view is in place.
        webView?.setWebViewDelegate(this)
    }

    override fun onDestroy() {
        webView?.let {
            // The view is detached from its parent first, so it is parentless when pooled or
            // destroyed.
            getWebContainer().removeView(it)
            it.stopLoading()

            // If this returned a different value than in onCreate, a pooled view would be
            // destroyed, or a private one would be handed to the pool.
            if (isSharedWebViewEnabled()) {
                WebViewPool.getInstance().recycle(it)
            } else {
                // Teardown clears history and the cache including disk files, disables JavaScript,
                // drops the delegate and child views, destroys the view, then clears the field.
                it.clearHistory()
                it.clearCache(true)
                it.settings.javaScriptEnabled = false
                it.setWebViewDelegate(null)
                it.removeAllViews()
                it.destroy()
                webView = null
            }
        }

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the down event of the back key is intercepted; all other keys go to the default
        // handling.
        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish()
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        // pauseTimers is process-wide: it pauses JavaScript timers and layout for every WebView,
        // not just this one.
        webView?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        webView?.resumeTimers()
    }

    /**
     * The delegate callbacks here and below do nothing; subclasses override the ones they need.
     */
    override fun onHideCustomView() {
    }

    override fun onScrollChanged(l: Int, t: Int) {
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
    }

    override fun onPageStarted(view: WebView, url: String) {
    }

    override fun onReceivedTitle(view: WebView, title: String) {
    }

    override fun onPageFinished(view: WebView, url: String) {
    }
}
