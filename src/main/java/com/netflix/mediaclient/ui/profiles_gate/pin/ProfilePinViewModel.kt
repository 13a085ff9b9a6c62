/*
 * Handles PIN-based profile selection for the dialog. selectProfile emits Loading, passes the id
 * and PIN to the repository, and maps the reply to Close, NavigateToHandleCreationFlow or
 * ShowError on the one-shot navigateTo stream.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.ViewModel

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.EventSender
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.SingleLiveEvent

class ProfilePinViewModel(
  private val repository: IProfilePinRepository
) : ViewModel() {
  sealed class Event {
    object Close : Event()
    object Cancelled : Event()
    object Loading : Event()
    data class ShowError(val status: Status) : Event()
    object NavigateToHandleCreationFlow : Event()
  }

  val navigateTo = SingleLiveEvent<Event>()

  fun selectProfile(profile: String, enteredPin: String) {
    navigateTo.value = Event.Loading
    repository.selectProfile(profile, enteredPin) { status, selectedProfile ->
      handleProfileSelectionResponse(status, selectedProfile)
    }
  }

  private fun handleProfileSelectionResponse(status: Status, profile: UserProfile?) {
    if (status.isSucceeded()) {
      // A success with a null profile closes the dialog instead of starting handle creation.
      if (profile != null && EventSender.needsHandleCreation(profile)) {
        navigateTo.value = Event.NavigateToHandleCreationFlow
      } else {
        navigateTo.value = Event.Close
      }
    } else {
      navigateTo.value = Event.ShowError(status)
    }
  }

  /**
   * Cancelled by the user, e.g. closed the dialog
   */
  fun cancelPinSelection() {
    // Emitted unconditionally, even while a selection is pending; a later repository reply still
    // sets its own event.
    navigateTo.value = Event.Cancelled
  }
}
