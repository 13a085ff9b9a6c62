/*
 * Inflates pin_dialog, whose root must be a ConstraintLayout, and collects its five required
 * children into final fields. bind looks them up in a fixed order and throws a
 * NullPointerException naming the first missing ID, so a returned binding never holds a null view.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class PinDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from their IDs: this field comes from dialog_pin_progress_spinner, and
   * forgot, inputError, pinInput and message come from pin_forgot, pin_ic_input_error, pin_input
   * and pin_message.
   */
  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final NetflixTextView forgot;

  @NonNull
  public final ImageView inputError;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final NetflixTextView message;

  private PinDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressSpinner,
      @NonNull NetflixTextView forgot, @NonNull ImageView inputError, @NonNull EditText pinInput,
      @NonNull NetflixTextView message) {
    this.rootView = rootView;
    this.progressSpinner = progressSpinner;
    this.forgot = forgot;
    this.inputError = inputError;
    this.pinInput = pinInput;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null; because attachToRoot is false, the caller must attach getRoot() itself.
    View root = inflater.inflate(R.layout.pin_dialog, parent, false);
    return bind(root);
  }

  @NonNull
  private static PinDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and reaches the throw, with id still holding
    // the failed lookup.
    missingId: {
      id = R.id.dialog_pin_progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.pin_forgot;
      NetflixTextView forgot = ViewBindings.findChildViewById(rootView, id);
      if (forgot == null) {
        break missingId;
      }

      id = R.id.pin_ic_input_error;
      ImageView inputError = ViewBindings.findChildViewById(rootView, id);
      if (inputError == null) {
        break missingId;
      }

      id = R.id.pin_input;
      EditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.pin_message;
      NetflixTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PinDialogBinding((ConstraintLayout) rootView, progressSpinner, forgot, inputError,
          pinInput, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
