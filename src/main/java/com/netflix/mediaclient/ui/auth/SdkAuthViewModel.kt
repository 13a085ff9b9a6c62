/*
 * Turns the results of an AuthRepository into navigation events and data that screens observe.
 * Each public action calls the repository with a callback, and a private handler maps the returned
 * Status to an Event on navigateTo or to a value on one of the other LiveData streams. currentFlow
 * records how far the flow has got, so checkAuthStatus sends the welcome destination only before
 * any flow has begun. Login configuration is requested once at construction and fills the country
 * list when it succeeds.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.locale.UserLocaleProvider
import com.netflix.mediaclient.service.user.EventSender
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.auth.login.phone.PhoneCode
import com.netflix.mediaclient.util.l10n.UserLocale

class SdkAuthViewModel(private val sdkAuthRepository: AuthRepository) : ViewModel() {

    /**
     * These streams are mutable only inside this class; the getters below hand out read-only
     * LiveData views of them.
     */
    private val navigateEvents = MutableLiveData<Event>()
    private val profilesData = MutableLiveData<List<UserProfile>>()
    private val countriesData = MutableLiveData<List<NgpLoginConfigurationResponse.Countries>>()
    private val countryCodeData = MutableLiveData<PhoneCode>()

    /**
     * Stays null until handleWelcomeCta sets LOGIN or a successful login sets PROFILES_GATE;
     * nothing in this class resets it.
     */
    internal var currentFlow: AuthFlow? = null

    init {
        fetchLoginConfig()
    }

    val countries: LiveData<List<NgpLoginConfigurationResponse.Countries>> get() = countriesData
    val currentCountryCode: LiveData<PhoneCode> get() = countryCodeData
    val navigateTo: LiveData<Event> get() = navigateEvents
    val profiles: LiveData<List<UserProfile>> get() = profilesData

    sealed class Event {
        data class NavigateTo(val destination: AuthFlow) : Event()
        data class ShowError(val status: Status?, val destination: AuthFlow) : Event()
        data class ShowPinDialog(val profile: UserProfile) : Event()
        object Close : Event()
        object ShowLoading : Event()
    }

    fun checkAuthStatus() {
        // Both checks must hold: once a flow has started, or if the user is already logged in, no
        // event is sent.
        if (currentFlow == null && !sdkAuthRepository.isLoggedIn()) {
            navigateEvents.value = Event.NavigateTo(AuthFlow.WELCOME)
        }
    }

    fun fetchLoginConfig() {
        sdkAuthRepository.fetchLoginConfig { status, loginConfigurationResponse ->
            if (status.isSucceeded) {
                // A failed status, or a null anywhere along this chain, leaves countriesData
                // unchanged instead of clearing it.
                loginConfigurationResponse?.rootResponse?.data?.countries?.also {
                    countriesData.value = it
                }
            }
        }
    }

    fun fetchProfilesList() {
        sdkAuthRepository.getProfilesList { status, list -> handleResponse(status, list) }
    }

    fun getCurrentAppLocale(context: Context): UserLocale = UserLocaleProvider.getUserLocaleRepository(context).currentAppLocale

    fun handleCountryCodeSelected(code: PhoneCode) { countryCodeData.value = code }

    fun handleWelcomeCta() {
        navigateEvents.value = Event.NavigateTo(AuthFlow.LOGIN)
        // Marks the flow as started, so a later checkAuthStatus call will not send WELCOME again.
        currentFlow = AuthFlow.LOGIN
    }

    fun login(loginParams: LoginParams) {
        sdkAuthRepository.login(loginParams) { status -> handleLoginResponse(status) }
    }

    fun refreshProfilesList() {
        sdkAuthRepository.refreshProfiles { status -> handleRefreshProfilesResponse(status) }
    }

    fun selectProfile(profile: UserProfile) {
        // A pin-locked profile gets the pin dialog and no repository call. Otherwise selection
        // runs with an empty second argument, and ShowLoading is sent after the request call
        // returns.
        if (profile.isProfilePinLocked) {
            navigateEvents.value = Event.ShowPinDialog(profile)
        } else {
            sdkAuthRepository.selectProfile(profile.profileGuid, "") { status, selectedProfile ->
                handleProfileSelectionResponse(status, selectedProfile)
            }
            navigateEvents.value = Event.ShowLoading
        }
    }

    private fun handleLoginResponse(status: Status?) {
        // A null status counts as failure, because a null safe call compared with true is false.
        // The error event targets LOGIN, so the user is sent back to the login flow.
        if (status?.isSucceeded == true) {
            navigateEvents.value = Event.NavigateTo(AuthFlow.PROFILES_GATE)
            currentFlow = AuthFlow.PROFILES_GATE
        } else {
            navigateEvents.value = Event.ShowError(status, AuthFlow.LOGIN)
        }
    }

    private fun handleProfileSelectionResponse(status: Status?, profile: UserProfile?) {
        if (status?.isSucceeded == true) {
            // Even on success, a null profile goes straight to Close. Only a non-null profile that
            // EventSender flags leads to HANDLE_CREATION.
            if (profile != null && EventSender.needsHandleCreation(profile)) {
                navigateEvents.value = Event.NavigateTo(AuthFlow.HANDLE_CREATION)
            } else {
                navigateEvents.value = Event.Close
            }
        } else {
            navigateEvents.value = Event.ShowError(status, AuthFlow.PROFILES_GATE)
        }
    }

    private fun handleRefreshProfilesResponse(status: Status) {
        if (status.isSucceeded) {
            navigateEvents.value = Event.Close
        } else {
            navigateEvents.value = Event.ShowError(status, AuthFlow.PROFILES_GATE)
        }
    }

    // Kids profiles are left out of the published list.
    private fun handleResponse(status: Status?, list: List<UserProfile>) {
        // Only the profile list's failure status (NGP_PLATFORM_NOT_CREATED) is an error. Any other
        // status, including null or another failure, still publishes the list.
        if (CommonStatus.NGP_PLATFORM_NOT_CREATED == status) {
            navigateEvents.value = Event.ShowError(status, AuthFlow.PROFILES_GATE)
            return
        }
        // Example: a list of three profiles, one of them a kids profile, publishes two.
        profilesData.value = list.filter { !it.isKidsProfile }
    }

    /**
     * Destinations carried by NavigateTo, and reused by ShowError to name the flow in which the
     * error happened.
     */
    enum class AuthFlow {
        WELCOME,
        LOGIN,
        PROFILES_GATE,
        HANDLE_CREATION
    }
}
