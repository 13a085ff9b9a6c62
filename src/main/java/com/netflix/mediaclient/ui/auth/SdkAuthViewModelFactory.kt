package com.netflix.mediaclient.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the sign-in screens' view model over the user agent. */
class SdkAuthViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SdkAuthViewModel(SdkAuthRepository()) as T
}
