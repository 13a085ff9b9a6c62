/*
 * Screen where a user creates or changes the handle on their profile, checking each edit before
 * allowing a save. Every text change runs onHandleTextChanged, which rejects the text locally
 * (length, pattern, unchanged handle, no network) or asks the view model for a server availability
 * check. The view model answers through its uiEvents LiveData, which onUiEvent routes to the
 * available or error states. The save button calls setHandle, and that result comes back the same
 * way. The profile LiveData fills the avatar, the titles and the description, and stores the
 * profile that later checks compare against.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.IdentityFragmentBinding as FragmentIdentityBinding
import com.netflix.nfgsdk.internal.playeridentity.HandleStatus
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest

class IdentityFragment : NetflixFragment() {

  companion object {
    const val TAG = "IdentityFragment"

    fun newInstance() : IdentityFragment {
      return IdentityFragment()
    }
  }

  /**
   * Created in onCreateView before any listener or observer can touch it; every UI update below
   * goes through it.
   */
  private lateinit var binding: FragmentIdentityBinding
  /**
   * Fetched with the activity as ViewModelProvider owner, so it is scoped to the activity and
   * survives configuration changes.
   */
  private lateinit var viewModel: IdentityViewModel

  /**
   * Last profile the view model delivered; null until it loads. The current-handle comparison and
   * updateDescription read it.
   */
  private var profile: UserProfile? = null
  /**
   * True only when there is no saved state, so the input is prefilled with the current handle on a
   * fresh start but restored text is not overwritten after recreation.
   */
  private var isFirstLoad = true

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentIdentityBinding.inflate(inflater, container)
    activity?.let {
      viewModel =
        ViewModelProvider(it, IdentityViewModelFactory())[IdentityViewModel::class.java]
    }

    isFirstLoad = savedInstanceState == null

    // Observers are bound to viewLifecycleOwner, so no event reaches this fragment after its view
    // is destroyed.
    viewModel.uiEvents.observe(viewLifecycleOwner) { onUiEvent(it) }
    viewModel.profile.observe(viewLifecycleOwner) { onProfileLoaded(it) }

    // updateDescription runs now with profile still null, showing the creation text until
    // onProfileLoaded calls it again.
    viewModel.fetchProfilesList()
    updateDescription()

    binding.handleInputField.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable?) {
        onHandleTextChanged(s.toString())
      }
    })
    binding.handleToolbar.setNavigationOnClickListener { onNavigateBack() }
    binding.handleCreationButton.setOnClickListener { onSaveClicked() }

    return binding.root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
  }

  /**
   * Re-runs validation on the current text, so a network error can appear or clear after
   * connectivity changes.
   */
  fun onNetworkChange() {
    onHandleTextChanged(binding.handleInputField.text.toString())
  }

  private fun onHandleTextChanged(text: String) {
    binding.handleTextCounter.text = getString(R.string.handle_character_counter, text.length.toString())

    // A pending server check is dropped first, so a late reply for older text cannot overwrite the
    // state shown for the current text.
    viewModel.cancelHandleAvailabilityCheck()

    val messageId: Int
    val errorType: IdentityViewModel.HandleCheckError

    // Checks run in order: empty, too short, too long, pattern, same as current handle, then
    // network. Only the first match applies. With minLength 3, "ab" stops at TOO_SHORT_COUNT and
    // never reaches the pattern check.
    when {
      text.isEmpty() -> {
        resetHandleInput()
        return
      }

      // Immediate length based validation
      text.length < viewModel.minLength -> {
        messageId = StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.valueOf()
        errorType = IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT
      }
      // Same as length > maxLength: with maxLength 16, 17 characters fail and 16 pass.
      viewModel.maxLength + 1 <= text.length -> {
        messageId = StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.valueOf()
        errorType = IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED
      }
      // Regex based validation
      !viewModel.regex.matches(text) -> {
        messageId = StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.valueOf()
        errorType = IdentityViewModel.HandleCheckError.INVALID_CHAR
      }
      // A case-insensitive match with the saved handle resets the field with save disabled and no
      // server call. Typing "Foo" when the handle is "foo" saves nothing. This comes after the
      // pattern check, so a current handle that fails the pattern still shows an error.
      profile?.fullHandle?.equals(text, ignoreCase = true) == true -> {
        resetHandleInput()
        return
      }
      // Server based validation
      else -> {
        // Offline input gets a network error at once instead of a request.
        if (!ConnectivityUtils.isNetworkAvailable(activity)) {
          messageId = StatusCode.NETWORK_ERROR.valueOf()
          errorType = IdentityViewModel.HandleCheckError.NETWORK_ERROR
        } else {
          // Shows the checking state and disables save until onUiEvent receives the availability
          // reply.
          binding.handleHelperText.text = getString(R.string.handle_checking_text)
          binding.handleHelperText.setTextColor(resources.getColor(R.color.primary_text_color))
          binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_text_background)
          binding.loadingView?.visibility = View.VISIBLE
          binding.handleCreationButton.isEnabled = false
          viewModel.checkHandleAvailability(text)
          return
        }
      }
    }

    // Local failures are wrapped in the same Result type as server replies, with alert fields
    // built from the status code, so showHandleError and the session logging treat both alike.
    val checkResult = CheckHandleAvailabilityRequest.Result(
      if (errorType == IdentityViewModel.HandleCheckError.NETWORK_ERROR) HandleStatus.NetworkError else HandleStatus.ValidationError,
      viewModel.createAlertFieldsWithErrorCodeForCL(messageId.toString())
    )
    // The session is opened before the error is shown and closed afterwards with the same result.
    viewModel.startValidateInputCLSession()
    showHandleError(
      result = checkResult,
      error = errorType
    )
    viewModel.endValidateInputCLSession(checkResult)
  }

  /**
   * Returns the field to its neutral look. Save stays disabled because empty or unchanged text has
   * nothing to submit.
   */
  private fun resetHandleInput() {
    viewModel.cancelHandleAvailabilityCheck()
    binding.handleHelperText.text = ""
    binding.handleHelperText.setTextColor(resources.getColor(R.color.primary_text_color))
    binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_text_background)
    binding.loadingView?.visibility = View.GONE
    binding.handleCreationButton.isEnabled = false
  }

  private fun onUiEvent(event: IdentityViewModel.Event) {
    if (event is IdentityViewModel.Event.HandleAvailabilityResult) {
      // A reply without a status changes nothing.
      val result = event.status ?: return
      when (result.status) {
        HandleStatus.Ok -> showAvailableState()
        else -> {

          when (result.status) {
            HandleStatus.Ok -> showAvailableState()
            // Unknown, moderation and unavailable statuses all show the same NOT_AVAILABLE message
            // unless the server supplies its own text.
            HandleStatus.Unknown -> showHandleError(
                result = result,
                error = IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
            HandleStatus.ValidationError -> showHandleError(
                result = result,
                error = IdentityViewModel.HandleCheckError.INVALID_CHAR)
            HandleStatus.ModerationError -> showHandleError(
                result = result,
                error = IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
            HandleStatus.UnavailableError -> showHandleError(
                result = result,
                error = IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
            HandleStatus.ServerInternalError -> showHandleError(
                result = result,
                error = IdentityViewModel.HandleCheckError.SERVER_INTERNAL_ERROR)
            HandleStatus.NetworkError -> showHandleError(
                result = result,
                error = IdentityViewModel.HandleCheckError.NETWORK_ERROR)
            else -> {}
          }
        }
      }
    }
    // Save results come through the same event stream as availability checks.
    if (event is IdentityViewModel.Event.SetHandleResult) {
      onSetHandleResult(event.status)
    }
  }

  private fun onSetHandleResult(result: SetHandleRequest.Result?) {
    // The button and loading indicator are restored before anything else, even when the result is
    // null.
    binding.handleCreationButton.isEnabled = true
    binding.loadingIndicator.visibility = View.GONE

    if (result == null) {
      return
    }

    when (result.status) {
      // On success the host activity finishes with RESULT_OK and an empty intent.
      HandleStatus.Ok -> {
        val resultIntent = Intent()
        activity?.setResult(Activity.RESULT_OK, resultIntent)
        activity?.finish()
      }
      HandleStatus.NetworkError -> {
        val title = getString(R.string.error_no_network_title)
        val message = getString(R.string.error_no_network_message)
        showErrorDialog(title, message)
      }
      HandleStatus.ServerInternalError -> {
        val title = getString(R.string.error_login_failure_unknown_title)
        val message = getString(R.string.error_login_failure_unknown_message)
        showErrorDialog(title, message)
      }
      else -> {
        // Server-supplied title, message and button label win. Each missing piece falls back to a
        // local string.
        val alertFields = result.alert
        val activity = activity
        // If the host is not that activity type, no dialog is shown.
        if (activity is NetflixActivity) {
          val title = alertFields?.title?.localizedStringFields?.value
            ?: getString(R.string.handle_error_dialog_title)
          val body = alertFields?.message?.localizedStringFields?.value
            ?: getString(R.string.handle_error_dialog_message_generic)
          // Only the three handle-specific codes are recognised. Any other or missing code gives
          // null, so the body is shown alone. For the regex error, the body gets a line separator
          // and the error-code string with that code's number.
          val errorCode = when (alertFields?.errorCode?.toInt()) {
            StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.valueOf() -> StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR
            StatusCode.PUBLIC_HANDLE_MODERATION_ERROR.valueOf() -> StatusCode.PUBLIC_HANDLE_MODERATION_ERROR
            StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR.valueOf() -> StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR
            else -> null
          }

          val message = when (errorCode) {
            null -> body
            else -> "$body${StringUtils.LINE_SEPARATOR}${getString(R.string.error_code, errorCode.valueOf().toString())}"
          }
          val errorCtaText = alertFields?.dismissAction?.label?.localizedStringFields?.value ?: getString(R.string.label_ok)
          activity.displayServiceAgentDialog(
              title,
              message,
              errorCtaText,
              { onServiceErrorDismissed() },
              true
            )
        }
      }
    }
  }

  /**
   * Green state. This is the only path that enables save after a server check.
   */
  private fun showAvailableState() {
    binding.handleHelperText.text = getString(R.string.handle_available_text)
    binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_available_background)
    binding.handleHelperText.setTextColor(resources.getColor(R.color.handle_input_text_border_available))
    binding.loadingView?.visibility = View.GONE
    binding.handleCreationButton.isEnabled = true
  }

  private fun onServiceErrorDismissed() {
    // nothing to do
  }

  /**
   * A server-provided alert message takes precedence. Otherwise the text follows the error type,
   * and the length messages include the limit from the view model.
   */
  private fun showHandleError(
    result: CheckHandleAvailabilityRequest.Result?,
    error: IdentityViewModel.HandleCheckError) {

    binding.handleHelperText.text = result?.alert?.message?.localizedStringFields?.value ?: when(error) {
      IdentityViewModel.HandleCheckError.INVALID_CHAR -> getString(R.string.handle_error_invalid_character)
      IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED -> getString(R.string.handle_error_dialog_message_long, viewModel.maxLength)
      IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT -> getString(R.string.handle_error_dialog_message_short, viewModel.minLength)
      IdentityViewModel.HandleCheckError.SERVER_INTERNAL_ERROR -> getString(R.string.error_login_failure_unknown_message)
      IdentityViewModel.HandleCheckError.NETWORK_ERROR -> getString(R.string.error_no_network_title)
      IdentityViewModel.HandleCheckError.NOT_AVAILABLE -> getString(R.string.handle_error_not_available)
      else -> getString(R.string.handle_error_not_available)
    }

    // Every error leaves save disabled until a later check passes.
    binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_error_background)
    binding.handleHelperText.setTextColor(resources.getColor(R.color.handle_input_text_border_error))
    binding.loadingView?.visibility = View.GONE
    binding.handleCreationButton.isEnabled = false
  }

  private fun onDialogDismissed() {
    // nothing to do
  }

  private fun showErrorDialog(title: String?, message: String) {
    // Cast without a check, so this assumes the host is a NetflixActivity.
    val activity = activity as NetflixActivity
    activity.displayServiceAgentDialog(
      title ?: getString(R.string.handle_error_dialog_title),
      message,
      { onDialogDismissed() },
      true
    )
  }

  private fun onNavigateBack() {
    activity?.onBackPressed()
  }

  /**
   * Online, the typed text is submitted and save is disabled while the request runs. Offline, a
   * synthetic NetworkError goes through onSetHandleResult, which shows the no-network dialog.
   */
  private fun onSaveClicked() {
    val isOnline = ConnectivityUtils.isNetworkAvailable(activity)
    if (isOnline) {
      viewModel.setHandle(binding.handleInputField.text.toString())
      binding.handleCreationButton.isEnabled = false
      binding.loadingIndicator.visibility = View.VISIBLE
      return
    }
    onSetHandleResult(
      SetHandleRequest.Result(
        HandleStatus.NetworkError,
        null,
        null
      )
    )
  }

  /**
   * The profile is stored before updateDescription so the description reflects the new handle and
   * name.
   */
  private fun onProfileLoaded(userProfile: UserProfile?) {
    profile = userProfile

    updateDescription()

    if (userProfile != null) {
      binding.profileAvatar.profileName.text = userProfile.profileName
      binding.profileAvatar.profileHandle.text = getString(R.string.game_handle_hint)
      binding.profileAvatar.profileHandleContainer.visibility = View.VISIBLE
      // Prefilling fires the text watcher, which runs validation. Since the text equals the saved
      // handle, the field resets rather than calling the server.
      if (isFirstLoad) { binding.handleInputField.setText(userProfile.fullHandle) }
      val activity = activity
      if (activity != null) {
        Glide.with(activity)
          .load(userProfile.avatarUrl)
          .into(binding.profileAvatar.avatar)
      }

      val handle = userProfile.fullHandle

      // An empty or missing handle means creation wording for the button and toolbar; otherwise
      // management wording is used.
      binding.handleCreationButton.text =
        if (handle.isNullOrEmpty()) { getText(R.string.handle_creation_button_text) }
        else { getText(R.string.manage_handle_save_button) }

      binding.handleToolbar.title =
        if (handle.isNullOrEmpty()) { getText(R.string.create_game_handle_title) }
        else { getText(R.string.manage_game_handle_title) }
    }
  }

  /**
   * The description is formatted HTML with the profile name inserted, or an empty name before the
   * profile loads. Tapping it opens the interstitial dialog.
   */
  private fun updateDescription() {
    val handle = profile?.fullHandle
    val message =
      if (handle.isNullOrEmpty()) { R.string.handle_creation_description_text }
      else { R.string.handle_management_description_text }
    val profileName = profile?.profileName ?: ""
    val description = Html.fromHtml(getString(message, profileName))
    binding.handleDesc.text = description
    binding.handleDesc.setOnClickListener { showInterstitialDialog() }
  }

  private fun showInterstitialDialog() {
    // Without an attached activity nothing is shown.
    val activity = activity ?: return
    InterstitialDialogFragment().show(activity.supportFragmentManager, InterstitialDialogFragment.TAG)
  }
}
