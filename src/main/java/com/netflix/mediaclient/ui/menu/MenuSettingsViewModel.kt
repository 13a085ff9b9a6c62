/*
 * Backs a menu screen that lists profiles, switches profile, refreshes the list and logs out. Each
 * action calls MenuRepository with a callback, and each callback either updates LiveData or posts
 * one Event on navigateTo. The profiles and esn holders are private and mutable, and are exposed
 * read-only. currentProfile is written by both the list and the selection responses. onCleared
 * passes cleanup to the repository.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.error.isNoNetworkError
import com.netflix.mediaclient.service.user.EventSender
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.SingleLiveEvent

class MenuSettingsViewModel(private val repository: MenuRepository) : ViewModel() {
    private val profilesData = MutableLiveData<List<UserProfile>>()
    val profiles: LiveData<List<UserProfile>> = profilesData

    private val esnData = MutableLiveData<String>()
    val esn: LiveData<String> = esnData

    val navigateTo = SingleLiveEvent<Event>()

    /**
     * Written by handleResponse for any status other than NGP_PLATFORM_NOT_CREATED, even when the
     * profile is null, and by every successful selection.
     */
    var currentProfile: UserProfile? = null

    val ngpVersion: String
        get() = repository.getNgpUserVersion()

    fun fetchEsn() {
        repository.getEsn { esnData.value = it }
    }

    fun fetchProfilesList() {
        repository.getProfilesList { status, profileList, profile ->
            handleResponse(status, profileList, profile)
        }
    }

    fun getGameAppVersion(context: Context): String = repository.getGameAppVersion(context)

    fun handleNoNetworkConnectivity() {
        navigateTo.value = Event.ShowProfileSwitchOfflineError
    }

    fun logout() {
        repository.logout { status, message -> handleLogoutResponse(status, message) }
    }

    override fun onCleared() {
        super.onCleared()
        repository.clear()
    }

    fun refreshProfilesList() {
        // On success this chains into fetchProfilesList, so the new list arrives through
        // handleResponse and not through this callback.
        repository.refreshProfiles { status -> handleRefreshProfilesResponse(status) }
        navigateTo.value = Event.Loading
    }

    fun selectProfile(profile: UserProfile) {
        // A PIN-locked profile only raises the dialog event and sends no request. The overload
        // that takes a guid and a PIN issues the request.
        if (profile.isProfilePinLocked) {
            navigateTo.value = Event.ShowPinDialog(profile)
        } else {
            repository.selectProfile(profile.profileGuid, "") { status, selected ->
                handleProfileSelectionResponse(status, selected)
            }
            navigateTo.value = Event.Loading
        }
    }

    /**
     * Unlike the unlocked path, this overload posts no Loading event.
     */
    fun selectProfile(profile: String, enteredPin: String) {
        repository.selectProfile(profile, enteredPin) { status, selected ->
            handleProfileSelectionResponse(status, selected)
        }
    }

    /**
     * Success closes the menu. Any failure passes the status and the message, which may be null,
     * to the error event.
     */
    private fun handleLogoutResponse(status: Status, message: String?) {
        if (status.isSucceeded) {
            navigateTo.value = Event.Close
            return
        }
        navigateTo.value = Event.ShowLogoutError(status, message)
    }

    /**
     * Success is checked first. A successful selection with a null profile clears currentProfile
     * and closes the menu. Failures split into no-network errors, which show the offline error,
     * and all others, which carry the status.
     */
    private fun handleProfileSelectionResponse(status: Status, profile: UserProfile?) {
        if (status.isSucceeded) {
            currentProfile = profile
            // Profiles that still need a handle are sent to the creation flow first
            if (profile != null && EventSender.needsHandleCreation(profile)) {
                navigateTo.value = Event.ShowHandleCreationFlow(profile)
                return
            }
            navigateTo.value = Event.Close
            return
        }
        if (status.statusCode.isNoNetworkError()) {
            navigateTo.value = Event.ShowProfileSwitchOfflineError
            return
        }
        navigateTo.value = Event.ShowProfileSwitchError(status)
    }

    private fun handleRefreshProfilesResponse(status: Status) {
        if (status.isSucceeded) {
            fetchProfilesList()
            return
        }
        navigateTo.value = Event.ShowRefreshProfilesError
    }

    /**
     * NGP_PLATFORM_NOT_CREATED closes the menu and leaves the list and currentProfile unchanged.
     * Any other status, even a failure, updates both. For example, three profiles with one kids
     * profile post a list of two.
     */
    private fun handleResponse(status: Status, profileList: List<UserProfile>, profile: UserProfile?) {
        if (CommonStatus.NGP_PLATFORM_NOT_CREATED == status) {
            navigateTo.value = Event.Close
            return
        }
        currentProfile = profile
        // Kids profiles are not offered in the menu
        profilesData.value = profileList.filter { !it.isKidsProfile }
    }

    /**
     * Every outcome posted to navigateTo; only the data classes carry a payload.
     */
    sealed class Event {
        object Close : Event()

        object Loading : Event()

        data class ShowPinDialog(val profile: UserProfile) : Event()

        data class ShowHandleCreationFlow(val profile: UserProfile) : Event()

        data class ShowProfileSwitchError(val status: Status) : Event()

        data class ShowLogoutError(val status: Status, val message: String?) : Event()

        object ShowRefreshProfilesError : Event()

        object ShowProfileSwitchOfflineError : Event()
    }
}
