package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the PIN dialog's view model over the user agent. */
class ProfilePinViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfilePinViewModel(ProfilePinRepository()) as T
}
