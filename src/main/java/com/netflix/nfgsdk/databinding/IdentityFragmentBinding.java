/*
 * Inflates the identity_fragment layout and resolves its child views by ID into final fields, so
 * callers reach each widget without repeated lookups. inflate builds the view tree without
 * attaching it and passes the root to bind. bind checks every required ID in a fixed order and
 * throws a NullPointerException that names the first missing one. The nested profile_avatar view
 * is wrapped by ProfileViewBinding.bind, so its own required children are checked as well.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class IdentityFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NetflixTextButton handleCreationButton;

  @NonNull
  public final NetflixTextView handleDesc;

  @NonNull
  public final LinearLayout handleEntryContainer;

  @NonNull
  public final NetflixTextView handleHelperText;

  @NonNull
  public final TextInputEditText handleInputField;

  @NonNull
  public final NetflixTextView handleTextCounter;

  @NonNull
  public final Toolbar handleToolbar;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * The only field that may be null: it holds whatever the loading_view lookup returned, so
   * callers must check it before use.
   */
  @Nullable
  public final ProgressBar loadingView;

  /**
   * A sub-binding for the included profile view rather than a raw View; its children are reached
   * through this object's fields.
   */
  @NonNull
  public final ProfileViewBinding profileAvatar;

  private IdentityFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull NetflixTextButton handleCreationButton, @NonNull NetflixTextView handleDesc,
      @NonNull LinearLayout handleEntryContainer, @NonNull NetflixTextView handleHelperText,
      @NonNull TextInputEditText handleInputField, @NonNull NetflixTextView handleTextCounter,
      @NonNull Toolbar handleToolbar, @NonNull ProgressBar loadingIndicator,
      @Nullable ProgressBar loadingView, @NonNull ProfileViewBinding profileAvatar) {
    this.rootView = rootView;
    this.handleCreationButton = handleCreationButton;
    this.handleDesc = handleDesc;
    this.handleEntryContainer = handleEntryContainer;
    this.handleHelperText = handleHelperText;
    this.handleInputField = handleInputField;
    this.handleTextCounter = handleTextCounter;
    this.handleToolbar = handleToolbar;
    this.loadingIndicator = loadingIndicator;
    this.loadingView = loadingView;
    this.profileAvatar = profileAvatar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout parameters and the caller must add
    // getRoot() to a container itself; a null parent is accepted.
    View root = inflater.inflate(R.layout.identity_fragment, parent, false);
    return bind(root);
  }

  @NonNull
  private static IdentityFragmentBinding bind(@NonNull View rootView) {
    // Assigned before each required lookup, so the exception below names exactly the view that was
    // missing.
    int id;
    // Any break from this labeled block skips the return and falls through to the throw.
    missingId: {
      id = R.id.handle_creation_button;
      NetflixTextButton handleCreationButton = ViewBindings.findChildViewById(rootView, id);
      if (handleCreationButton == null) {
        break missingId;
      }

      // Optional view, not required to be present
      ViewBindings.findChildViewById(rootView, R.id.handle_creation_button_container);

      id = R.id.handle_desc;
      NetflixTextView handleDesc = ViewBindings.findChildViewById(rootView, id);
      if (handleDesc == null) {
        break missingId;
      }

      id = R.id.handle_entry_container;
      LinearLayout handleEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (handleEntryContainer == null) {
        break missingId;
      }

      id = R.id.handle_helper_text;
      NetflixTextView handleHelperText = ViewBindings.findChildViewById(rootView, id);
      if (handleHelperText == null) {
        break missingId;
      }

      // Required even though no field stores it: a layout without this container fails to bind,
      // and the same holds for handle_text_input_layout.
      id = R.id.handle_helper_text_container;
      LinearLayout handleHelperTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (handleHelperTextContainer == null) {
        break missingId;
      }

      id = R.id.handle_input_field;
      TextInputEditText handleInputField = ViewBindings.findChildViewById(rootView, id);
      if (handleInputField == null) {
        break missingId;
      }

      id = R.id.handle_text_counter;
      NetflixTextView handleTextCounter = ViewBindings.findChildViewById(rootView, id);
      if (handleTextCounter == null) {
        break missingId;
      }

      id = R.id.handle_text_input_layout;
      TextInputLayout handleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (handleTextInputLayout == null) {
        break missingId;
      }

      id = R.id.handle_toolbar;
      Toolbar handleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (handleToolbar == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // Optional view, may be null
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);

      id = R.id.profile_avatar;
      View profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }
      // ProfileViewBinding.bind can throw its own NullPointerException naming a missing child of
      // the avatar view.
      ProfileViewBinding binding_profileAvatar = ProfileViewBinding.bind(profileAvatar);

      // A layout whose root is not a NestedScrollView throws ClassCastException here.
      return new IdentityFragmentBinding((NestedScrollView) rootView, handleCreationButton,
          handleDesc, handleEntryContainer, handleHelperText, handleInputField, handleTextCounter,
          handleToolbar, loadingIndicator, loadingView, binding_profileAvatar);
    }
    // Example: if handle_desc is absent, id still equals R.id.handle_desc, so the message carries
    // its full name in getResourceName's package:id/handle_desc form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
