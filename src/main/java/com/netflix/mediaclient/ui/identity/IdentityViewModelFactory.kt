package com.netflix.mediaclient.ui.identity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the handle screen's view model over the platform's agents. */
class IdentityViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IdentityViewModel(IdentityRepositoryImpl()) as T
}
