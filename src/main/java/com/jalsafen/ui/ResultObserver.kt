/*
 * Toasts each authResult update from MainActivity. Status 0 shows the ErrorDetail's message, any
 * other status shows the Resource's own message, and a missing message shows an empty toast.
 */
package com.jalsafen.ui

import android.widget.Toast
import androidx.lifecycle.Observer
import com.jalsafen.model.ErrorDetail
import com.jalsafen.model.Resource

class ResultObserver(private val activity: MainActivity) : Observer<Resource<ErrorDetail>> {

    override fun onChanged(resource: Resource<ErrorDetail>) {
        if (resource.status == 0) {
            Toast.makeText(activity, resource.data?.message ?: "", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, resource.message ?: "", Toast.LENGTH_SHORT).show()
        }
    }
}
