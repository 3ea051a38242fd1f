// Stand-in for TakePhoto (org.devio.takephoto), which no registry here serves: only what this app calls.
package org.devio.takephoto.model

import android.app.Activity
import java.lang.reflect.Method

class TImage(val originalPath: String?)

/**
 * In this stub it holds one image only; the library's TResult also keeps an image list.
 */
class TResult(val image: TImage?)

class InvokeParam(val proxy: Any, val method: Method, val args: Array<out Any?>?)

class TContextWrap(val activity: Activity) {
    companion object {
        @JvmStatic
        fun of(activity: Activity) = TContextWrap(activity)
    }
}

class TakePhotoOptions(val correctImage: Boolean) {
    class Builder {
        private var correctImage = false

        fun setCorrectImage(correctImage: Boolean) = apply { this.correctImage = correctImage }

        fun create() = TakePhotoOptions(correctImage)
    }
}
