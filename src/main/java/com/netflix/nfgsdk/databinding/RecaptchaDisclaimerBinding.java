/*
 * Inflates recaptcha_disclaimer directly into a caller-supplied parent and binds two required text
 * views found under it. Because the parent serves as the binding's root, getRoot() returns that
 * parent rather than a new view.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class RecaptchaDisclaimerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NetflixTextView info;

  @NonNull
  public final NetflixTextView notBot;

  private RecaptchaDisclaimerBinding(@NonNull View rootView, @NonNull NetflixTextView info,
      @NonNull NetflixTextView notBot) {
    this.rootView = rootView;
    this.info = info;
    this.notBot = notBot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null: the two-argument inflate attaches the inflated views to it, and bind
   * then searches beneath parent.
   */
  @NonNull
  public static RecaptchaDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.recaptcha_disclaimer, parent);
    return bind(parent);
  }

  @NonNull
  private static RecaptchaDisclaimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recaptcha_info;
      NetflixTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.recaptcha_notbot;
      NetflixTextView notBot = ViewBindings.findChildViewById(rootView, id);
      if (notBot == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new RecaptchaDisclaimerBinding(rootView, info, notBot);
    }
    // Reached with id equal to R.id.recaptcha_info or R.id.recaptcha_notbot, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
