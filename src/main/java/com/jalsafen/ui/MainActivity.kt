/*
 * Hosts the main web page and answers its native requests. onCreate registers the BMQJAndroid
 * bridge before loading the page, then listens for local WeChat auth and payment broadcasts.
 * Bridge calls arrive off the UI thread, so the public entry points post helper Runnables with
 * runOnUiThread. Scanner, auth and payment results reach the page through evaluateJavascript, with
 * callbacks that ignore the return value. The companion lets helper classes reach private and
 * inherited state.
 */
package com.jalsafen.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bigkoo.pickerview.view.TimePickerView
import com.jalsafen.R
import com.jalsafen.base.BaseWebActivity
import com.jalsafen.html.WebAppInterface
import com.jalsafen.model.ImageInfo
import com.jalsafen.share.ErrorToastConsumer
import com.jalsafen.share.TimePickerHelper
import com.jalsafen.viewmodel.AppViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import org.devio.takephoto.model.TResult
import org.json.JSONObject

class MainActivity : BaseWebActivity() {

    /**
     * The request code that onActivityResult matches to recognise a scanner result; other classes
     * read it through getScanRequestCode.
     */
    private val scanRequestCode = 1

    /**
     * Starts false and is reported to the base class through isSharedWebViewEnabled.
     */
    private var sharedWebViewEnabled = false

    /**
     * Built on first access, which is the authResult observe call in onCreate, by invoking
     * AppViewModelProvider.
     */
    private val viewModel: AppViewModel by lazy(AppViewModelProvider(this))

    private var timePickerView: TimePickerView? = null

    override fun getWebContainer(): ViewGroup {
        return fl_container
    }

    override fun isSharedWebViewEnabled(): Boolean {
        return sharedWebViewEnabled
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun takeFail(result: TResult?, msg: String?) {
        super.takeFail(result, msg)
        Toast.makeText(this, msg ?: "", Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("CheckResult")
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        // Results without an original path do nothing. Otherwise compression runs on an io thread
        // and ResultAcceptor gets the result on the main thread, while failures go to
        // ErrorToastConsumer.
        if (result?.image?.originalPath != null) {
            Observable.just(result.image.originalPath)
                    .map(ImageCompressFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultAcceptor(this), ErrorToastConsumer(this))
        }
    }

    private fun pushImagePathToWeb(data: ImageInfo?) {
        // A null ImageInfo is dropped. Otherwise each of the five values is put in single quotes
        // as a string argument to receiveImagePath.
        data ?: return
        webView?.evaluateJavascript(
                "javascript:receiveImagePath('${data.path}','${pickCount}','${data.base64}','${data.width}','${data.height}')",
                ImagePathCallback)
    }

    fun openUrl(url: String) {
        runOnUiThread(WebLauncher(this, url))
    }

    fun payWithWeChat(appid: String, partnerid: String, prepayid: String, packageValue: String, noncestr: String, timestamp: String, sign: String) {
        runOnUiThread(WeChatPayLauncher(this, appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign))
    }


    fun toggleTimePicker() {
        runOnUiThread(TimePickerToggler(this))
    }

    fun openScanner() {
        runOnUiThread(ScannerLauncher(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the scanner request is handled here, and it skips super. result_type 1 sends the
        // text and 2 shows a toast, while any other type, or missing data or extras, does nothing.
        if (requestCode == scanRequestCode) {
            if (data != null) {
                val bundle = data.extras
                if (bundle != null && bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    // JSONObject.quote wraps the text in double quotes and escapes quotes and
                    // backslashes, so a scan such as a"b stays one JS string. A missing
                    // result_string becomes the text null.
                    webView?.evaluateJavascript("javascript:getScannerResult(${JSONObject.quote(result.toString())})", ScannerResultCallback)
                } else if (bundle != null && bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "二维码解析失败", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before loadUrl because WebView exposes an added interface only to pages loaded
        // after the call.
        webView?.addJavascriptInterface(WebAppInterface(this), "BMQJAndroid")
        webView?.loadUrl("https://h5.example/inv?isapp=1")

        wxResultReceiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "action_wei_xin_auth" -> {
                        // The code goes inside single quotes, so a missing extra reaches the page
                        // as the text null.
                        val code = intent.getStringExtra("code")
                        webView?.evaluateJavascript("javascript:getAuthCode('$code')", AuthCodeCallback)
                    }
                    "action_payment_RESULT" -> {
                        // A missing extra gives 0, which is sent to the page as the string '0'.
                        val code = intent.getIntExtra("code", 0)
                        webView?.evaluateJavascript("javascript:getWxPayReData('$code')", PayResultCallback)
                    }
                }
            }
        }
        viewModel.authResult.observe(this, ResultObserver(this))

        val intentFilter = IntentFilter().apply {
            addAction("action_wei_xin_auth")
            addAction("action_payment_RESULT")
        }
        // Local broadcasts reach this receiver only from inside the app's process, and onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxResultReceiver!!, intentFilter)

        // Built last, with TimePickerListener as its selection listener; getTimePicker hands the
        // view to helper classes.
        timePickerView = TimePickerHelper.buildTimePicker(this, TimePickerListener(this), PickerStateHandler(this))
    }

    private var wxResultReceiver: android.content.BroadcastReceiver? = null

    override fun onDestroy() {
        super.onDestroy()
        if (wxResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxResultReceiver!!)
        }
    }

    /**
     * Gives helper classes access to this activity's private and inherited members; for example,
     * TimePickerListener reaches the WebView through getWebView.
     */
    companion object {
        fun sendImagePath(activity: MainActivity, imageInfo: ImageInfo?) = activity.pushImagePathToWeb(imageInfo)

        fun getWebView(activity: MainActivity) = activity.webView

        fun getCompressRatio(activity: MainActivity) = activity.compressRatio

        fun getMaxWidth(activity: MainActivity) = activity.maxWidth

        fun getMaxHeight(activity: MainActivity) = activity.maxHeight

        fun getScanRequestCode(activity: MainActivity) = activity.scanRequestCode

        fun getTimePicker(activity: MainActivity) = activity.timePickerView
    }

    // Consumes every key event, the back key included.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return true
    }
}
