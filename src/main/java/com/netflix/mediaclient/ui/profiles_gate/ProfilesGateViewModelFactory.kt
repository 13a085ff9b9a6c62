package com.netflix.mediaclient.ui.profiles_gate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the profiles gate's view model over the user agent. */
class ProfilesGateViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfilesGateViewModel(ProfilesGateRepositoryImpl()) as T
}
