/*
 * Keeps the latest auth result in LiveData so that observers see each new value.
 */
package com.jalsafen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalsafen.model.ErrorDetail
import com.jalsafen.model.Resource

class AppViewModel : ViewModel() {
    val authResult = MutableLiveData<Resource<ErrorDetail>>()
}
