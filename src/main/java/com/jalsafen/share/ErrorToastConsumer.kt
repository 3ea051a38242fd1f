package com.jalsafen.share

import android.content.Context
import android.widget.Toast
import io.reactivex.functions.Consumer

internal class ErrorToastConsumer(val context: Context) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // The error's localized message is shown as a short toast.
        val msg = t.localizedMessage
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.show()
    }
}
