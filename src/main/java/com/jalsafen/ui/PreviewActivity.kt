/*
 * Shows a preview of an image passed as Base64 text in the "data" intent extra, decoding it first
 * to bytes and then to a Bitmap for iv_image.
 */
package com.jalsafen.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import com.jalsafen.R
import com.jalsafen.base.BaseActivity
import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_preview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataString = this.intent.getStringExtra("data")
        val bytes = Base64.decode(dataString, Base64.NO_WRAP)
        // Bytes that are not a decodable image give null, which leaves iv_image empty.
        val original = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        iv_image.setImageBitmap(original)
    }

}
