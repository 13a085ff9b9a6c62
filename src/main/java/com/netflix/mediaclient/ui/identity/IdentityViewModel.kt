/*
 * Loads the current user profile, takes handle length and pattern limits from it, and checks or
 * sets a public handle through the repository, logging each attempt as a logger session.
 * fetchProfilesList feeds handleResponse, which stores the profile and limits.
 * checkHandleAvailability and setHandle each cancel their previous job and open session, wait 300
 * ms, open a session, call the repository, close the session, and post the outcome to uiEvents if
 * the job is still active. Each kind keeps one session id and action object, cleared by its end
 * method, and onCleared cancels both.
 */
package com.netflix.mediaclient.ui.identity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.InputKind
import com.netflix.cl.model.ProfileSettings
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.ValidateInputRejected
import com.netflix.cl.model.event.session.action.ActionFailed
import com.netflix.cl.model.event.session.action.EditProfile
import com.netflix.cl.model.event.session.action.ValidateInput
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.HandleStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class IdentityViewModel(private val repository: IdentityRepository) : ViewModel() {

    companion object {
        const val TAG = "IdentityViewModel_TAG"
        /**
         * Used when the profile gives no pattern: 3 to 16 Latin-script letters or digits, so
         * "abc1" matches and "ab" does not.
         */
        const val FALLBACK_REGEX = "^[\\p{script=latin}0-9]{3,16}$"
        const val MIN_LENGTH = 3
        const val MAX_LENGTH = 16
    }

    /**
     * Result events carry the handle that was sent, so an observer can match a reply to its input.
     */
    sealed class Event {
        object Loading : Event()
        object Error: Event()
        object Finish : Event()

        data class HandleAvailabilityResult(val handle: String, val status: CheckHandleAvailabilityRequest.Result?) : Event()
        data class SetHandleResult(val handle: String, val status: SetHandleRequest.Result?) : Event()
    }

    enum class HandleCheckError {
        NETWORK_ERROR,
        NOT_AVAILABLE,
        INVALID_CHAR,
        MAX_COUNT_EXCEEDED,
        TOO_SHORT_COUNT,
        SERVER_INTERNAL_ERROR
    }

    /**
     * An id is non-null only while its session is open; the end methods reset it together with its
     * action object.
     */
    private var validateInputSessionId: Long? = null
    private var editProfileSessionId: Long? = null
    private var validateInput: ValidateInput? = null
    private var editProfile: EditProfile? = null
    /**
     * Kept so a newer request can cancel the coroutine of the previous one.
     */
    private var handleCheckJob: Job? = null
    private var setHandleJob: Job? = null

    private val _profile = MutableLiveData<UserProfile>()
    val profile: LiveData<UserProfile> get() = _profile

    private val _uiEvents = MutableLiveData<Event>()
    val uiEvents: LiveData<Event> get() = _uiEvents

    /**
     * Public and mutable; handleResponse replaces these values from the profile's handle
     * configuration.
     */
    var regex = FALLBACK_REGEX.toRegex()
    var minLength: Int = MIN_LENGTH
    var maxLength: Int = MAX_LENGTH

    fun fetchProfilesList() {
        repository.getProfilesList { status, profiles, userProfile ->
            handleResponse(status, profiles, userProfile)
        }
    }

    /**
     * Applies the handle constraints of the loaded profile, falling back to the defaults.
     */
    private fun handleResponse(status: Status?, profiles: List<*>?, userProfile: UserProfile?) {
        // A generic failure posts Error and leaves the current limits in place; a null profile
        // returns without any event.
        if (status == com.netflix.mediaclient.android.app.CommonStatus.GENERIC_FAILURE) {
            _uiEvents.value = Event.Error
            return
        }
        if (userProfile == null) {
            return
        }
        _profile.value = userProfile
        val configuration = _profile.value?.handleConfiguration
        // Each limit falls back on its own, so a configuration with minLength 4 and no maxLength
        // gives 4 to 16.
        minLength = configuration?.minLength ?: MIN_LENGTH
        maxLength = configuration?.maxLength ?: MAX_LENGTH
        // If the pattern fails to compile, regex keeps its previous value while the lengths above
        // are already updated.
        try {
            regex = Regex(configuration?.pattern ?: FALLBACK_REGEX)
        } catch (e: Exception) {
            "Exception compiling the regex pattern ".plus(configuration?.pattern)
        }
    }

    /**
     * Cancels any session still open so none is left running when the ViewModel goes away.
     */
    override fun onCleared() {
        super.onCleared()
        endValidateInputCLSession(null, true)
        endSetHandleCLSession(null, true)
    }

    fun cancelHandleAvailabilityCheck() {
        endValidateInputCLSession(null, true)
        handleCheckJob?.cancel()
    }

    fun checkHandleAvailability(handle: String) {
        // Debounce: each call cancels the pending job, so typing "ab" then "abc" within 300 ms
        // sends only "abc" to the repository.
        cancelHandleAvailabilityCheck()

        handleCheckJob = viewModelScope.launch {
            delay(300)
            startValidateInputCLSession()

            val result: CheckHandleAvailabilityRequest.Result = repository.checkHandleAvailability(handle)

            // The session is closed before the isActive check, and the result is posted only if
            // this job was not cancelled meanwhile.
            endValidateInputCLSession(result, false)

            if (isActive) {
                _uiEvents.value = Event.HandleAvailabilityResult(handle, result)
            }
        }
    }

    /**
     * Sets only the error code and leaves the other four fields null.
     */
    fun createAlertFieldsWithErrorCodeForCL(errorCode: String): AlertFields =
        AlertFields(null, null, errorCode, null, null)


    fun startValidateInputCLSession() {
        // Only one input-validation session is kept open; a leftover one is cancelled before
        // starting anew.
        if (validateInputSessionId != null) {
            endValidateInputCLSession(null, true)
        }
        validateInput = ValidateInput(
            null, InputKind.publicHandle, null, null, null)
        validateInputSessionId = Logger.startSession(validateInput as Session)
        "startValidateInputCLSession ".plus(validateInputSessionId)
    }

    /**
     * Tracks cancelled/failed/fulfilled session action status for CL
     */
     fun endValidateInputCLSession(
        result: CheckHandleAvailabilityRequest.Result? = null,
        cancelled: Boolean = false) {
        // Order of checks: cancelled wins, then an Ok status ends the session normally, else it
        // ends as rejected. A null or alert-less result falls back to the handle-unavailable
        // status code.
        if (validateInputSessionId != null) {
            when {
                cancelled -> Logger.cancelSession(validateInputSessionId)
                result?.status == HandleStatus.Ok -> Logger.endSession(validateInputSessionId)
                validateInput != null -> {
                    val errorCode: String = result?.alert?.errorCode ?: StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR.valueOf().toString()
                    Logger.endSession(ValidateInputRejected(validateInput, errorCode))
                    "endValidateInputCLSession: rejected ".plus(errorCode)
                }
            }
        }
        // Reset even when no session was open, so a later start begins clean.
        validateInputSessionId = null
        validateInput = null
    }

    fun setHandle(handle: String) {
        // Same debounce as the availability check: the pending session is cancelled and its job
        // replaced.
        endSetHandleCLSession(null, true)
        setHandleJob?.cancel()
        setHandleJob = viewModelScope.launch {
            delay(300)
            startEditProfileCLSession(handle)
            val result: SetHandleRequest.Result = repository.setHandle(handle)
            endSetHandleCLSession(result, false)

            if (isActive) {
                _uiEvents.value = Event.SetHandleResult(handle, result)
            }
        }
    }

    private fun startEditProfileCLSession(handle: String) {
        if (editProfileSessionId != null) {
            endSetHandleCLSession(null, true)
        }
        // Without a loaded profile no session opens, but setHandle still calls the repository.
        val userProfile = _profile.value ?: return
        val action = ProfileSettings(null, null, handle, null, null, null, null, null)
        editProfile = EditProfile(AppView.letsPlayButton, userProfile.profileGuid, null, action, null, null)

        editProfileSessionId = Logger.startSession(editProfile as Session)
        "startEditProfileCLSession: ".plus(editProfileSessionId)
    }

    /**
     *  Tracks cancelled/failed/fulfilled session action status for CL
     */
    private fun endSetHandleCLSession(result: SetHandleRequest.Result?, cancelled: Boolean) {
        // A failure logs ActionFailed with the server's error code, which may be null when the
        // result has no alert.
        if (editProfileSessionId != null) {
            when {
                cancelled -> Logger.cancelSession(editProfileSessionId) // cancel active action
                result?.status == HandleStatus.Ok -> Logger.endSession(editProfileSessionId) // action fulfilled
                editProfile != null -> {
                    Logger.endSession(ActionFailed(editProfile, result?.alert?.errorCode)) // action failed
                    "endEditProfileCLSession: action failed ".plus(result?.alert?.errorCode)
                }
            }
        }
        editProfileSessionId = null
        editProfile = null
    }
}
