/*
 * Returns the activity's AppViewModel. ViewModelProvider gives back the same instance on each call
 * for that activity, including after recreation.
 */
package com.jalsafen.ui

import androidx.lifecycle.ViewModelProvider
import com.jalsafen.viewmodel.AppViewModel

/**
 * The activity's AppViewModel, kept across configuration changes.
 */
class AppViewModelProvider(private val activity: MainActivity) : () -> AppViewModel {
    override fun invoke(): AppViewModel {
        return ViewModelProvider(activity).get(AppViewModel::class.java)
    }
}
