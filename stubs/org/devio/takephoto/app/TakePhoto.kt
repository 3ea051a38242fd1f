// Stand-in for TakePhoto (org.devio.takephoto), which no registry here serves: only what this app calls.
package org.devio.takephoto.app

import android.content.Intent
import android.os.Bundle
import org.devio.takephoto.model.TResult
import org.devio.takephoto.model.TakePhotoOptions

interface TakePhoto {
    /**
     * Opens the system picture picker, for several pictures when limit is above one; the first picture comes back.
     */
    fun onPickMultiple(limit: Int)

    fun setTakePhotoOptions(options: TakePhotoOptions)

    fun onCreate(savedInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface TakeResultListener {
        fun takeSuccess(result: TResult?)

        fun takeFail(result: TResult?, msg: String?)

        fun takeCancel()
    }
}
