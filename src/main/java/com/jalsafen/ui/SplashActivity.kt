/*
 * Shows the splash layout full screen and ignores the back key. After 2000 ms it runs
 * SplashNavigator on the main thread.
 */
package com.jalsafen.ui

import android.os.Bundle
import android.view.WindowManager
import com.jalsafen.R
import com.jalsafen.base.BaseActivity
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.apply { setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN) }
        super.onCreate(savedInstanceState)
        // Posting on iv_logo runs the Runnable on the UI thread.
        iv_logo.postDelayed(SplashNavigator(this), 2000)
    }
}
