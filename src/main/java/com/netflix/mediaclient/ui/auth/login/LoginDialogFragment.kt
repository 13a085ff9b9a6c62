/*
 * Shows the sign-in form as a dialog, checks the email or phone and password typed in, and hands
 * the values to a view model shared with the hosting activity. The view is inflated in
 * onCreateView, which also subscribes to the view model's error and country streams. onViewCreated
 * then copies the bound views into fields that the rest of the class reads. Editing the email
 * field can switch on the country flag picker and pick a country, which updateCountry stores in
 * two fields. login() reads those fields, hides the form behind a progress view, and sends the
 * credentials once a recaptcha callback returns.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.SignedInFailedWithErrors
import com.netflix.cl.model.game.AuthType
import com.netflix.cl.model.game.Error
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.extensions.KeyboardUtils
import com.netflix.mediaclient.service.user.AuthFailureError as ImageSize
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.ui.auth.RecaptchaManager
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.auth.login.phone.CountryFlagPicker
import com.netflix.mediaclient.ui.auth.login.phone.CountrySelectorTakeoverDialogFragment
import com.netflix.mediaclient.ui.auth.login.phone.PhoneCode
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.LoginLayoutBinding as LoginDialogBinding

class LoginDialogFragment : AppCompatDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! below relies on
     * running inside that window.
     */
    private var binding: LoginDialogBinding? = null

    /**
     * Obtained through the activity's ViewModelProvider, so this dialog shares one instance with
     * anything else in the same activity that asks for it.
     */
    private var sdkAuthViewModel: SdkAuthViewModel? = null

    /**
     * The raw country code last given to updateCountry; it is sent with each login and stays null
     * until a country is chosen.
     */
    private var selectedCountryCode: String? = null

    /**
     * Login UI fields.
     */
    private var emailText: String = ""
    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var emailInputContainer: View? = null
    private var passwordInputContainer: View? = null
    private var contentLayout: View? = null
    private var loadingContainer: View? = null
    private var progressBar: ProgressBar? = null
    private var signInButton: NetflixTextButton? = null
    private var loginHelpButton: NetflixTextButton? = null
    private var showFormButton: NetflixTextButton? = null
    private var signingInText: TextView? = null
    private var showPasswordToggle: TextView? = null

    private var passwordErrorText: TextView? = null
    private var emailErrorText: TextView? = null

    /**
     * Recaptcha
     */
    private var recaptchaDisclaimer: RecaptchaDisclaimer? = null
    /**
     * The formatted form of selectedCountryCode built by updateCountry; it becomes null when the
     * code is not in the view model's country list.
     */
    private var formattedCountryCode: String? = null
    private var countryFlagPicker: CountryFlagPicker? = null
    private var recaptchaManager: RecaptchaManager? = null


    /**
     * Misc flags.
     */
    private var isPaused = false
    /**
     * Matches what showPasswordToggle currently shows: true means the password is in plain text.
     */
    private var isPasswordShown: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The binding is created here, before onViewCreated, which reads it without a null check.
        binding = LoginDialogBinding.inflate(inflater, container)

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Create main view model
        activity?.also { act ->
            val factory = SdkAuthViewModelFactory()
            // Scoped to the activity, so the view model and its live data outlive this dialog
            // being dismissed and shown again.
            sdkAuthViewModel = ViewModelProvider(act, factory).get(SdkAuthViewModel::class.java)
            // The observers use the fragment as lifecycle owner, so events only arrive while the
            // fragment is at least started.
            sdkAuthViewModel?.navigateTo?.observe(this@LoginDialogFragment, Observer { event ->
                when (event) {
                    is SdkAuthViewModel.Event.ShowError -> {
                        // A ShowError with no status is treated as an unknown login error, so the
                        // log call below always has a status.
                        val status = event.status ?: CommonStatus.NGP_LOGIN_UNKNOWN_ERROR
                        // Only three statuses get an inline message; for example
                        // SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID becomes ERROR_UNRECOGNIZED_EMAIL,
                        // which showError marks on the email field. Any other status shows nothing
                        // but is still logged.
                        when (status) {
                            CommonStatus.SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID -> {
                                showError(StatusCode.ERROR_UNRECOGNIZED_EMAIL)
                            }
                            CommonStatus.SIGNIN_FAILURE_INCORRECT_PASSWORD -> {
                                showError(StatusCode.ERROR_INCORRECT_PASSWORD)
                            }
                            CommonStatus.NGP_LOGIN_INCORRECT_PHONE_NUMBER -> {
                                showError(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER)
                            }
                        }
                        // Every ShowError is logged as a password sign-in failure, using the
                        // status code's name and its numeric value as text.
                        Logger.logEvent(SignedInFailedWithErrors(Error(status.statusCode.name, status.statusCode.value.toString(), true, null), AuthType.password))
                    }
                    else -> {}
                }
            })
            // A country code picked in the selector dialog arrives here and is applied in the same
            // way as one detected from the app locale.
            sdkAuthViewModel?.currentCountryCode?.observe(this@LoginDialogFragment,
                    Observer { phoneCode -> phoneCode?.also { updateCountry(phoneCode.id) } })
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the inflated views be released; the fields copied from it in
        // onViewCreated still point at the old views.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Reset to false in onResume, so the flag is true only while the fragment is paused.
        isPaused = true
        "Login is paused" + isPaused
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Moves focus to the email field each time the dialog comes back to the foreground.
        emailEditText?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies the bound views into fields so the listeners and helper methods can reach them
        // through safe calls.
        binding!!.run {
            emailEditText = loginForm.loginEmail
            passwordEditText = loginForm.loginPassword
            emailInputContainer = loginForm.emailHolder
            passwordInputContainer = loginForm.passwordHolder
            contentLayout = loginForm.rootLayout.apply {
                // Keeps the form from shrinking narrower than the login_dialog_width dimension.
                minWidth = this.resources.getDimensionPixelOffset(R.dimen.login_dialog_width)
            }

            signInButton = loginForm.loginActionBtn
            loginHelpButton = loginForm.loginActionForgotPass
            loadingContainer = loginStatusGroup
            progressBar = root.findViewById(R.id.loading_view)
            signingInText = loginStatusMessage
            showPasswordToggle = loginForm.showPassword
            passwordErrorText = loginForm.passwordInlineError
            emailErrorText = loginForm.emailInlineError
            recaptchaDisclaimer = loginForm.recaptchaDisclaimer
            showFormButton = loginForm.recaptchaDisclaimerCta

            // The country picker may be absent from the layout, in which case countryFlagPicker
            // stays null and every use of it is skipped.
            countryFlagPicker = loginForm.countryPicker?.apply { setOnClickListener {
                activity?.also { activity ->
                    val dialogTag = "CountrySelectorTakeoverDialogFragment"
                    // The fixed tag stops repeated taps from stacking a second selector on top of
                    // one already showing.
                    if (activity.supportFragmentManager.findFragmentByTag(dialogTag) == null) {
                        // Prefers the country already chosen; when none has been chosen, it falls
                        // back to the country of the current app locale.
                        val countryCode = sdkAuthViewModel?.currentCountryCode?.value?.id ?: sdkAuthViewModel?.getCurrentAppLocale(activity)?.countryCode
                        val dialog = CountrySelectorTakeoverDialogFragment.newInstance(countryCode)
                        dialog.show(activity.supportFragmentManager, dialogTag)
                    }
                }
            } }
        }

        emailEditText?.requestFocus()
        // Sets the highlight once here because the focus listener below only fires on later
        // changes.
        emailInputContainer?.isSelected = emailEditText?.hasFocus() ?: false
        emailEditText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
            emailInputContainer?.isSelected = hasFocus
        }

        passwordInputContainer?.isSelected = passwordEditText?.hasFocus() ?: false
        // Mirrors the email field: the container's selected state follows whether the password
        // field has focus.
        passwordEditText?.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            passwordInputContainer?.isSelected = passwordEditText?.hasFocus() ?: false
        }

        emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Any edit clears the email error. The flag picker appears when the text is two or
            // more characters made only of digits, spaces, plus, parentheses, dots and dashes. For
            // example "+1 555" shows it and picks the locale's country, while "5" or "a@b" hides
            // it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                emailErrorText?.visibility = View.GONE
                emailInputContainer?.setBackgroundResource(R.drawable.login_input_background)
                // Check if the emailEditText contains a phone number
                val containsPhoneNumber =
                        s.toString().matches("^[\\d+().\\- ]+$".toRegex()) && s.length > 1
                if (containsPhoneNumber) {
                    context?.also { context ->
                        sdkAuthViewModel?.getCurrentAppLocale(context)?.countryCode?.let { countryCode ->
                            updateCountry(countryCode)
                        }
                    }
                    countryFlagPicker?.visibility = View.VISIBLE
                } else {
                    countryFlagPicker?.visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // The login IME action, a bare Enter (IME_NULL) and Done all submit; returning true marks
        // the key as handled, and any other action is left to the default handling.
        passwordEditText?.setOnEditorActionListener( TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == resources.getInteger(R.integer.ime_action_login)
                    || actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                login()
                return@OnEditorActionListener true
            }
            false
        })

        passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The password error is cleared only when the field is empty or has at least
                // MIN_PASSWORD_CHARS characters. For example typing "abcd" clears it, while a
                // field of "abc" leaves any shown error in place.
                if (passwordEditText?.length() != 0 && (passwordEditText?.text?.length ?: 0) < MIN_PASSWORD_CHARS) {
                } else {
                    passwordErrorText?.setVisibility(View.GONE)
                    passwordInputContainer?.setBackgroundResource(R.drawable.login_input_background)
                }
                // The show/hide toggle is visible only while there is some password text to
                // reveal.
                if (passwordEditText?.text.toString().length > 0) {
                    showPasswordToggle?.visibility = View.VISIBLE
                } else  {
                    showPasswordToggle?.visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // A null transformation method shows the text as typed, and PasswordTransformationMethod
        // masks it again; the label flips between the hide and show strings to match.
        showPasswordToggle?.setOnClickListener {
            if (!isPasswordShown) {
                passwordEditText?.transformationMethod = null
                // Puts the cursor back at the end of the password after its display changes.
                passwordEditText?.text?.also { passwordEditText?.setSelection(it.length) }
                showPasswordToggle?.text = getString(R.string.login_password_hide_label)
                isPasswordShown = true
            } else {
                passwordEditText?.transformationMethod = PasswordTransformationMethod()
                passwordEditText?.text?.also { passwordEditText?.setSelection(it.length) }
                showPasswordToggle?.text = getString(R.string.login_password_show_label)
                isPasswordShown = false
            }
        }

        // Buttons
        binding!!.loginForm.loginActionBtn.setOnClickListener {
            // A short password shows the inline error before login() runs; login() checks the
            // length again and stops there without sending anything.
            if (passwordEditText?.text.toString().length < MIN_PASSWORD_CHARS) {
                passwordErrorText?.visibility = View.VISIBLE
                passwordInputContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                passwordEditText?.requestFocus()
            }
            login()
        }

        binding!!.loginForm.loginActionForgotPass.setOnClickListener {
            // The help page opens only if some installed app can handle the view intent, so a
            // device without a browser simply ignores the tap.
            val intent = Intent(Intent.ACTION_VIEW, LOGIN_HELP_URL)
            activity?.also { activity ->
                if (intent.resolveActivity(activity.packageManager) != null) {
                    startActivity(intent)
                }
            }
        }
        // Links
        binding!!.loginForm.loginActionHelp.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, HELP_URL)
            activity?.also { activity ->
                if (intent.resolveActivity(activity.packageManager) != null) {
                    startActivity(intent)
                }
            }
        }

        // Built only when the fragment is attached to an activity; when it is null, login() never
        // reaches the view model.
        recaptchaManager = activity?.let { RecaptchaManager(it) }

        recaptchaDisclaimer?.apply {
            // The disclaimer is shown only when the recaptcha manager reports that it can run.
            visibility = if (recaptchaManager?.canDoRecaptcha() == true) View.VISIBLE else View.GONE
            // Expanding the disclaimer hides the whole form and the keyboard so the explanation
            // has the space, and it leaves showFormButton as the way back.
            this.onExpandListener = {
                // User has expanded to learn more about recaptcha.
                // Hide everything else
                emailInputContainer?.visibility = View.GONE
                passwordInputContainer?.visibility = View.GONE
                signInButton?.visibility = View.GONE
                loginHelpButton?.visibility = View.GONE
                emailErrorText?.visibility = View.GONE
                passwordErrorText?.visibility = View.GONE
                showFormButton?.visibility = View.VISIBLE

                KeyboardUtils.hideKeyboard(this@LoginDialogFragment)
            }
        }
        // Restores the form hidden by the expand listener; error texts stay hidden until the next
        // validation sets them again.
        showFormButton?.setOnClickListener {
            // Bring back hidden items
            emailInputContainer?.visibility = View.VISIBLE
            passwordInputContainer?.visibility = View.VISIBLE
            signInButton?.visibility = View.VISIBLE
            loginHelpButton?.visibility = View.VISIBLE
            showFormButton?.visibility = View.GONE
            // Re-arms the disclaimer's learn-more link so it can be expanded again.
            recaptchaDisclaimer?.setupClickableLearnMore()
        }

    }

    /**
     * Leaves the progress view and shows the form again, for example after a failed attempt.
     */
    fun reset() {
        showProgress(false)
    }

    /**
     * Stores the raw code, then looks for a country in the view model's list whose code matches
     * while ignoring case. For example "us" matches a country with code "US", and its PhoneCode
     * gives formattedCountryCode. With no list or no match, formattedCountryCode becomes null, but
     * the flag is still updated with the raw code.
     */
    private fun updateCountry(countryCode: String) {
        selectedCountryCode = countryCode.also {
            formattedCountryCode = sdkAuthViewModel?.let { viewModel ->
                viewModel.countries?.value?.run {
                    firstOrNull { countryCode.equals(it.code, true) }
                }?.let { countryObj ->
                    countryObj.code?.let {
                        PhoneCode(it, countryObj.phoneCodePrefix.orEmpty(), countryObj.name?.value.orEmpty()).formattedCountryCode
                    }
                }
            }
        }.also { countryFlagPicker?.updateFlag(countryCode) }
    }

    /**
     * The loading container and the form are always shown opposite each other, so exactly one of
     * them is visible.
     */
    private fun showProgress(shouldShow: Boolean) {
        loadingContainer?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        progressBar?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        contentLayout?.visibility = if (shouldShow) View.GONE else View.VISIBLE
    }

    /**
     * Validates the password before the email, so when both fail, focusView ends up on the email
     * field and the email field gets focus. A password that is blank or shorter than
     * MIN_PASSWORD_CHARS sets the password error text here.
     */
    private fun login() {
        // Reset errors
        emailEditText?.error = null;
        passwordEditText?.error = null;
        // Store values at the time of the login attempt
        emailText = emailEditText?.text.toString()
        val email = emailText
        val password = passwordEditText?.text.toString()
        var cancel = false
        var focusView: View? = null
        // Check for a valid password.
        if (StringUtils.isBlankString(password) || password.length < MIN_PASSWORD_CHARS) {
            passwordErrorText?.text = getString(R.string.label_password_inline_error)
            focusView = passwordEditText
            cancel = true
        }
        // Check that an email address was entered.
        if (StringUtils.isBlankString(email)) {
            emailErrorText?.text = getString(R.string.invalid_email)
            emailErrorText?.visibility = View.VISIBLE
            focusView = emailEditText
            cancel = true
        }
        // Any validation failure returns before the progress view or recaptcha starts, so nothing
        // reaches the view model.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView?.requestFocus()
            return
        }
        signingInText?.setText(R.string.login_progress_signing_in)
        // The keyboard is hidden using the password field's window token before the form is
        // swapped for the progress view.
        passwordEditText?.apply {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.windowToken, 0)
        }
        showProgress(true)
        "can we do recaptcha:" + recaptchaManager?.canDoRecaptcha()
        // The login request is sent only from the recaptcha callback, so the progress view stays
        // up until that callback fires.
        recaptchaManager?.getRecaptcha(object : RecaptchaManager.RecaptchaResponseCallback {
            override fun onRecaptchaResponse(recaptchaResponse: RecaptchaManager.RecaptchaResponse) {
                // The recaptcha timing, token and error travel along with the credentials and both
                // country values, with the fifth argument fixed to false and the last to
                // ImageSize.SIZE_320.
                sdkAuthViewModel?.login(
                    LoginParams(
                        email,
                        password,
                        formattedCountryCode,
                        selectedCountryCode,
                        false,
                        recaptchaResponse.responseTime,
                        recaptchaResponse.token,
                        recaptchaResponse.error,
                        ImageSize.SIZE_320))
            }

        })

    }

    /**
     * Each case shows the inline error beside the field, switches that field's container to the
     * error background and focuses it; any other code leaves the form as it is.
     */
    private fun showError(code: StatusCode) {
        when (code) {
            StatusCode.ERROR_INCORRECT_PASSWORD,
            StatusCode.ERROR_ACCOUNT_PASSWORD_NOT_SET -> {
                passwordErrorText?.visibility = View.VISIBLE
                passwordInputContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                passwordErrorText?.setText(R.string.error_incorrect_password_inline)
                passwordEditText?.requestFocus()
            }
            StatusCode.ERROR_UNRECOGNIZED_EMAIL,
            StatusCode.ERROR_UNRECOGNIZED_CONSUMPTION,
            StatusCode.ERROR_UNRECOGNIZED_REDIRECT -> {
                emailErrorText?.visibility = View.VISIBLE
                emailInputContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                emailErrorText?.setText(R.string.error_account_not_found_email_inline)
                emailEditText?.requestFocus()
            }
            // Phone-number failures reuse the email field and its error text, since a phone number
            // is typed into that field.
            StatusCode.ERROR_UNRECOGNIZED_PHONE,StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER-> {
                emailErrorText?.visibility = View.VISIBLE
                emailInputContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                emailErrorText?.setText(R.string.error_account_not_found_phone_inline)
                emailEditText?.requestFocus()
            }
            else -> {
                // NOOP
            }
        }
    }



    companion object {
        val TAG = "LoginFragment_TAG"
        val LOGIN_HELP_URL: Uri = Uri.parse("http://www.help-center.example/loginhelp?appsource=android")
        private val HELP_URL = Uri.parse("http://www.help-center.example/help?appsource=android")
        /**
         * The smallest password length accepted by the button handler, the password watcher and
         * login().
         */
        const val MIN_PASSWORD_CHARS = 4

    }
}
