/*
 * Exposes native actions to page JavaScript through WebView's addJavascriptInterface, and both
 * shown activities register it under the name BMQJAndroid. Each @JavascriptInterface method runs
 * on the WebView's own background thread, not the UI thread. Most methods act only when the host
 * activity is MainActivity and otherwise just log an error. oauth and closeAView work with any
 * AppCompatActivity, and pick needs a TakePhotoActivity.
 */
package com.jalsafen.html

import android.util.Log
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.jalsafen.base.TakePhotoActivity
import com.jalsafen.share.ShareHelper
import com.jalsafen.ui.MainActivity

class WebAppInterface(private val activity: AppCompatActivity) {

    @JavascriptInterface
    fun timePicker() {
        // Each MainActivity method called from here posts its work with runOnUiThread, because
        // this call does not arrive on the UI thread.
        if (activity is MainActivity) activity.toggleTimePicker()
        else Log.e("WebAppInterface", "ignore at this time ")
    }

    @JavascriptInterface
    fun oauth() {
        ShareHelper.authorizeWeChat(activity)
    }

    @JavascriptInterface
    fun closeAView() {
        // Finishes whichever activity hosts the page, so in WebActivity its zoom-out closing
        // animation also plays.
        activity.finish()
    }

    @JavascriptInterface
    fun wxpay(appid: String, partnerid: String, prepayid: String, packageValue: String, noncestr: String, timestamp: String, sign: String) {
        if (activity is MainActivity)
            activity.payWithWeChat(appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign)
        else Log.e("WebAppInterface", "ignore at this time ")
    }

    @JavascriptInterface
    fun openScanner() {
        if (activity is MainActivity)
            activity.openScanner()
        else Log.e("WebAppInterface", "ignore at this time ")
    }

    @JavascriptInterface
    fun openAView(url: String) {
        if (activity is MainActivity)
            activity.openUrl(url)
        else Log.e("WebAppInterface", "ignore at this time ")
    }

    @JavascriptInterface
    fun pick(maxWidth: Int, maxHeight: Int, scale: Float, count: Int) {
        if (activity is TakePhotoActivity)
            activity.configureTakePhoto(maxWidth, maxHeight, scale, count)
        else Log.e("WebAppInterface", "ignore at this time ")
    }

    @JavascriptInterface
    fun share(title: String, description: String, url: String, scene: Int, imageUrl: String) {
        if (activity is MainActivity)
            ShareHelper.shareWebPage(activity, title, description, url, scene, imageUrl)
        else Log.e("WebAppInterface", "ignore at this time ")
    }
}
