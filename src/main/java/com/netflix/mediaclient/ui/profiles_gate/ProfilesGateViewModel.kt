/*
 * Drives the profile picker screen. It loads the profile list into observable LiveData and turns
 * selection and refresh results into one-shot navigation events on navigateTo. A tap on a
 * PIN-locked profile only emits ShowPinDialog and leaves the PIN exchange to another screen. An
 * unlocked profile is selected at once with an empty pin and ShowLoading is emitted. The
 * repository callback later maps the status to Close, NavigateToHandleFlow or ShowError.
 */
package com.netflix.mediaclient.ui.profiles_gate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.user.EventSender
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.SingleLiveEvent

class ProfilesGateViewModel(private val repository: ProfilesGateRepository) : ViewModel() {

  sealed class Event {
    object Close : Event()
    object NavigateToHandleFlow : Event()
    object ShowLoading : Event()
    data class ShowError(val status: Status?) : Event()
    data class ShowPinDialog(val profile: UserProfile) : Event()
  }

  private val mutableProfiles = MutableLiveData<List<UserProfile>>()
  /**
   * Read-only view of mutableProfiles, which only handleResponse writes.
   */
  val profiles = mutableProfiles as LiveData<List<UserProfile>>
  val navigateTo = SingleLiveEvent<Event>()

  fun fetchProfilesList() {
    repository.getProfilesList { status, profileList -> handleResponse(status, profileList) }
  }

  fun refreshProfilesList() {
    repository.refreshProfiles { status -> handleRefreshProfilesResponse(status) }
  }

  fun selectProfile(profile: UserProfile) {
    if (profile.isProfilePinLocked) {
      navigateTo.value = Event.ShowPinDialog(profile)
    } else {
      repository.selectProfile(
        profile.profileGuid,
        pin = "",
        { status, selectedProfile -> handleProfileSelectionResponse(status, selectedProfile) }
      )
      navigateTo.value = Event.ShowLoading
    }
  }

  private fun handleProfileSelectionResponse(status: Status?, profile: UserProfile?) {
    // A null status counts as a failure and is passed on as ShowError(null).
    if (status?.isSucceeded() == true) {
      if (profile != null && EventSender.needsHandleCreation(profile)) {
        navigateTo.value = Event.NavigateToHandleFlow
      } else {
        navigateTo.value = Event.Close
      }
    } else {
      navigateTo.value = Event.ShowError(status)
    }
  }

  /**
   * A successful refresh closes the gate without publishing the list again.
   */
  private fun handleRefreshProfilesResponse(status: Status) {
    if (status.isSucceeded()) {
      navigateTo.value = Event.Close
    } else {
      navigateTo.value = Event.ShowError(status)
    }
  }

  private fun handleResponse(status: Status, profileList: List<UserProfile>) {
    // On this status the list is left untouched, so observers of profiles receive no new value.
    if (CommonStatus.NGP_PLATFORM_NOT_CREATED == status) {
      navigateTo.value = Event.ShowError(status)
      return
    }
    // kids profiles are not offered in the profiles gate
    mutableProfiles.value = profileList.filter { !it.isKidsProfile }
  }
}
