/*
 * RxJava error consumer that shows the throwable's localized message as a short toast.
 */
package com.jalsafen.share

import android.content.Context
import android.widget.Toast
import io.reactivex.functions.Consumer

internal class ErrorToastConsumer(val context: Context) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Toast.makeText(context, t.localizedMessage, Toast.LENGTH_SHORT).show()
    }
}
