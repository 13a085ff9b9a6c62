package com.netflix.mediaclient.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the menu's view model over the platform's agents. */
class MenuSettingsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MenuSettingsViewModel(MenuSettingsRepository()) as T
}
