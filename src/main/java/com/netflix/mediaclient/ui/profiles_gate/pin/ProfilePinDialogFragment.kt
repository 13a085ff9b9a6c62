/*
 * Shows a dialog where the user types a profile PIN and hands it to the activity-scoped
 * ProfilePinViewModel for checking. The profile id travels in the fragment arguments under
 * "profileId" and is read in onCreateView, which also binds the views and wires the listeners.
 * Typing a fourth character submits the PIN automatically and disables the field, and the keyboard
 * action also submits when the text has at least four characters. showProgress and handlePinError
 * are public so the screen state can be switched from outside, and dismissing the dialog hides the
 * keyboard and reports cancellation to the view model.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.PinDialogBinding as ProfilePinDialogBinding

class ProfilePinDialogFragment : AppCompatDialogFragment() {
  companion object {
    private const val PROFILE_LOCK_URL = "http://www.streaming-service.example/profiles/lock/"
    const val TAG = "ProfilePinDialogFragment_TAG"

    fun newInstance(profileId: String): ProfilePinDialogFragment {
      val bundle = Bundle()
      bundle.putString("profileId", profileId)
      return ProfilePinDialogFragment()
        .apply {
          arguments = bundle
        }
    }
  }

  private var pinInput: EditText? = null
  private var progressBar: ProgressBar? = null
  private var errorIcon: ImageView? = null
  private var errorText: NetflixTextView? = null
  private var profileId: String? = null

  private var viewModel: ProfilePinViewModel? = null
  /**
   * Set only by showProgress; while it is true, afterTextChanged ignores edits, so no second
   * request is sent.
   */
  private var progressShown = false

  private var binding: ProfilePinDialogBinding? = null

  private fun inputMethodManager(activity: Activity?): InputMethodManager? =
    activity?.run {
      getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    }

  private fun showKeyboardForPinInput() {
    val pinInput = this.pinInput ?: return
    if (pinInput.isFocused) {
      inputMethodManager(activity)
        ?.showSoftInput(pinInput, InputMethodManager.SHOW_IMPLICIT)
    } else {
      // The field is not focused yet, so the keyboard is requested from a focus listener once
      // focus arrives, and the 100 ms post defers the call until after the focus change has been
      // handled.
      pinInput.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
        pinInput.postDelayed({
          if (hasFocus) {
            inputMethodManager(activity)
              ?.showSoftInput(pinInput, InputMethodManager.SHOW_IMPLICIT)
          }
        }, 100L)
      }
      pinInput.requestFocus()
    }
  }

  /**
   * Four is the minimum, so "123" is rejected and "1234" or anything longer is accepted.
   */
  private fun longEnoughToManuallySubmit(length: Int): Boolean = length >= 4

  private fun processUserInputPin(activity: Activity, enteredPin: String) {
    val id = profileId ?: return
    viewModel?.selectProfile(id, enteredPin)
  }

  /**
   * Resets the dialog for a fresh attempt after a rejected PIN by clearing and re-enabling the
   * field, showing the error text and icon, hiding the spinner and bringing the keyboard back.
   */
  fun handlePinError() {
    pinInput?.text?.clear()
    pinInput?.isEnabled = true
    errorText?.setText(R.string.label_pin_error)
    errorIcon?.visibility = View.VISIBLE
    showProgress(false)
    showKeyboardForPinInput()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = ProfilePinDialogBinding.inflate(inflater, container)
    this.binding = binding
    profileId = arguments?.getString("profileId")
    activity?.let {
      // The view model is scoped to the activity, so this instance is shared with anything else
      // that asks the same activity for ProfilePinViewModel.
      viewModel = ViewModelProvider(it, ProfilePinViewModelFactory()).get(ProfilePinViewModel::class.java)
    }
    pinInput = binding.pinInput
    progressBar = binding.progressSpinner
    errorIcon = binding.inputError
    errorText = binding.message
    binding.forgot.setOnClickListener {
      val learnMore = Intent(Intent.ACTION_VIEW, Uri.parse(PROFILE_LOCK_URL + profileId))
      // The intent is started only when some activity can handle it, so startActivity does not
      // throw ActivityNotFoundException.
      if (activity?.packageManager?.let { learnMore.resolveActivity(it) } != null) {
        startActivity(learnMore)
      }
    }
    pinInput?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false leaves the editor action to default handling; true is returned only
        // after a PIN of four or more characters has been submitted.
        val enteredPin = v?.text?.toString() ?: return false
        val activity = activity ?: return false
        if (!longEnoughToManuallySubmit(enteredPin.length)) return false
        processUserInputPin(activity, enteredPin)
        return true
      }
    })
    pinInput?.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable?) {
        val enteredPin = s.toString()
        if (progressShown) return
        // valid PIN digit is 4
        if (enteredPin.length >= 4) {
          // The field is disabled before the request, so no more digits can be typed while it
          // runs; handlePinError enables it again.
          pinInput?.isEnabled = false
          val activity = activity
          if (activity != null) {
            val id = profileId
            if (id != null) {
              viewModel?.selectProfile(id, enteredPin)
            }
          }
        } else {
          // Below four characters, for example after a deletion, the field is re-enabled and any
          // earlier error marker is cleared.
          pinInput?.isEnabled = true
          pinInput?.setError(null)
          errorIcon?.visibility = View.GONE
        }
      }
    })

    showKeyboardForPinInput()

    return binding.root
  }
  
  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  /**
   * Runs on every dismissal, including one after a successful PIN, so Cancelled is emitted in
   * every case.
   */
  override fun onDismiss(dialog: DialogInterface) {
    pinInput?.let {
      // hide keyboard
      inputMethodManager(activity)
        ?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
    viewModel?.cancelPinSelection()
    super.onDismiss(dialog)
  }

  fun showProgress(show: Boolean) {
    // The flag also gates afterTextChanged; the field is made INVISIBLE rather than GONE, so it
    // keeps its space in the layout while the spinner shows.
    progressShown = show
    progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    pinInput?.visibility = if (show) View.INVISIBLE else View.VISIBLE
  }
}
