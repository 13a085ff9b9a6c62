/*
 * Binds an already inflated login form view rather than inflating one, so it can be applied to a
 * form included inside another layout. bind runs sixteen child lookups in a fixed nested order,
 * from the country picker through the email and password inputs, the action buttons and the
 * reCAPTCHA disclaimer, and builds the binding only when every one is present. Three of those
 * views, the image and the two TextInputLayout wrappers, are checked but not stored, which leaves
 * thirteen public fields plus the root. The first absent id becomes the NullPointerException
 * message.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.netflix.mediaclient.ui.auth.login.RecaptchaDisclaimer;
import com.netflix.mediaclient.ui.auth.login.phone.CountryFlagPicker;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the view tree
 * it was built from.
 */
public final class LoginFormBinding implements ViewBinding {
    public final CountryFlagPicker countryPicker;
    public final LinearLayout emailHolder;
    public final NetflixTextView emailInlineError;
    public final NetflixTextButton loginActionBtn;
    public final NetflixTextButton loginActionForgotPass;
    public final NetflixTextButton loginActionHelp;
    /**
     * loginEmail and loginPassword are the editable inputs; bind requires their TextInputLayout
     * wrappers but does not expose them.
     */
    public final TextInputEditText loginEmail;
    public final TextInputEditText loginPassword;
    public final LinearLayout passwordHolder;
    public final NetflixTextView passwordInlineError;
    public final RecaptchaDisclaimer recaptchaDisclaimer;
    public final NetflixTextButton recaptchaDisclaimerCta;
    /**
     * bind casts rootView to ConstraintLayout, so the form's root element must be that type.
     */
    private final ConstraintLayout rootView;
    public final NetflixTextView showPassword;

    /**
     * The constructor is private, and bind is its only caller, which ensures every field has
     * passed a non-null check.
     */
    private LoginFormBinding(ConstraintLayout rootView, CountryFlagPicker countryPicker, LinearLayout emailHolder, NetflixTextView emailInlineError, NetflixTextButton loginActionBtn, NetflixTextButton loginActionForgotPass, NetflixTextButton loginActionHelp, TextInputEditText loginEmail, TextInputEditText loginPassword, LinearLayout passwordHolder, NetflixTextView passwordInlineError, RecaptchaDisclaimer recaptchaDisclaimer, NetflixTextButton recaptchaDisclaimerCta, NetflixTextView showPassword) {
        this.rootView = rootView;
        this.countryPicker = countryPicker;
        this.emailHolder = emailHolder;
        this.emailInlineError = emailInlineError;
        this.loginActionBtn = loginActionBtn;
        this.loginActionForgotPass = loginActionForgotPass;
        this.loginActionHelp = loginActionHelp;
        this.loginEmail = loginEmail;
        this.loginPassword = loginPassword;
        this.passwordHolder = passwordHolder;
        this.passwordInlineError = passwordInlineError;
        this.recaptchaDisclaimer = recaptchaDisclaimer;
        this.recaptchaDisclaimerCta = recaptchaDisclaimerCta;
        this.showPassword = showPassword;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers can use
     * layout-specific methods without a cast.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * rootView must be the form's own root view. Every lookup searches below it, and it also
     * supplies the Resources used to name a missing id.
     */
    public static LoginFormBinding bind(View rootView) {
        // id starts at country_picker, the one lookup with no else branch: if the picker is
        // missing, control falls straight to the throw with this value.
        int id = R.id.country_picker;
        CountryFlagPicker countryFlagPicker = (CountryFlagPicker) ViewBindings.findChildViewById(rootView, id);
        if (countryFlagPicker != null) {
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.email_holder);
            if (linearLayout != null) {
                NetflixTextView netflixTextView = (NetflixTextView) ViewBindings.findChildViewById(rootView, R.id.email_inline_error);
                if (netflixTextView != null) {
                    // The image is only tested for presence and then dropped; if it is absent, the
                    // matching else branch sets id to imageView.
                    if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView)) != null) {
                        NetflixTextButton netflixTextButton = (NetflixTextButton) ViewBindings.findChildViewById(rootView, R.id.login_action_btn);
                        if (netflixTextButton != null) {
                            NetflixTextButton netflixTextButton2 = (NetflixTextButton) ViewBindings.findChildViewById(rootView, R.id.login_action_forgot_pass);
                            if (netflixTextButton2 != null) {
                                NetflixTextButton netflixTextButton3 = (NetflixTextButton) ViewBindings.findChildViewById(rootView, R.id.login_action_help);
                                if (netflixTextButton3 != null) {
                                    // The two text inputs are looked up after the three action
                                    // buttons, so an absent login_action_help is reported before
                                    // an absent login_email.
                                    TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.login_email);
                                    if (textInputEditText != null) {
                                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.login_password);
                                        if (textInputEditText2 != null) {
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.password_holder);
                                            if (linearLayout2 != null) {
                                                NetflixTextView netflixTextView2 = (NetflixTextView) ViewBindings.findChildViewById(rootView, R.id.password_inline_error);
                                                if (netflixTextView2 != null) {
                                                    // Like imageView, password_text_input_layout is a
                                                    // required presence check whose result is not kept.
                                                    if (((TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.password_text_input_layout)) != null) {
                                                        RecaptchaDisclaimer recaptchaDisclaimer = (RecaptchaDisclaimer) ViewBindings.findChildViewById(rootView, R.id.recaptcha_disclaimer);
                                                        if (recaptchaDisclaimer != null) {
                                                            NetflixTextButton netflixTextButton4 = (NetflixTextButton) ViewBindings.findChildViewById(rootView, R.id.recaptcha_disclaimer_cta);
                                                            if (netflixTextButton4 != null) {
                                                                NetflixTextView netflixTextView3 = (NetflixTextView) ViewBindings.findChildViewById(rootView, R.id.show_password);
                                                                if (netflixTextView3 != null) {
                                                                    // The last check requires username_text_input_layout
                                                                    // too; the constructor runs only after all sixteen
                                                                    // lookups succeed.
                                                                    if (((TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.username_text_input_layout)) != null) {
                                                                        // Arguments follow the constructor's parameter
                                                                        // order. Several share a type, such as the four
                                                                        // NetflixTextButtons, so a swapped argument would
                                                                        // still compile.
                                                                        return new LoginFormBinding((ConstraintLayout) rootView, countryFlagPicker, linearLayout, netflixTextView, netflixTextButton, netflixTextButton2, netflixTextButton3, textInputEditText, textInputEditText2, linearLayout2, netflixTextView2, recaptchaDisclaimer, netflixTextButton4, netflixTextView3);
                                                                    }
                                                                    id = R.id.username_text_input_layout;
                                                                } else {
                                                                    id = R.id.show_password;
                                                                }
                                                            } else {
                                                                id = R.id.recaptcha_disclaimer_cta;
                                                            }
                                                        } else {
                                                            id = R.id.recaptcha_disclaimer;
                                                        }
                                                    } else {
                                                        id = R.id.password_text_input_layout;
                                                    }
                                                } else {
                                                    id = R.id.password_inline_error;
                                                }
                                            } else {
                                                id = R.id.password_holder;
                                            }
                                        } else {
                                            id = R.id.login_password;
                                        }
                                    } else {
                                        // Example: with login_email and show_password both absent,
                                        // nesting stops at the login_email test, this branch sets
                                        // id, and show_password is never looked up.
                                        id = R.id.login_email;
                                    }
                                } else {
                                    id = R.id.login_action_help;
                                }
                            } else {
                                id = R.id.login_action_forgot_pass;
                            }
                        } else {
                            id = R.id.login_action_btn;
                        }
                    } else {
                        id = R.id.imageView;
                    }
                } else {
                    id = R.id.email_inline_error;
                }
            } else {
                id = R.id.email_holder;
            }
        }
        // getResourceName turns the numeric id into its full package, type and entry name, so the
        // message identifies the view by name rather than by number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
