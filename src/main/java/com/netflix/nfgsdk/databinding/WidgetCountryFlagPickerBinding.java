/*
 * Inflates widget_country_flag_picker into a caller-supplied parent and binds the one required
 * flag image beneath it, with the parent becoming the binding's root.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.nfgsdk.R;

public final class WidgetCountryFlagPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NetflixImageView flagImage;

  private WidgetCountryFlagPickerBinding(@NonNull View rootView,
      @NonNull NetflixImageView flagImage) {
    this.rootView = rootView;
    this.flagImage = flagImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCountryFlagPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the new views to parent, so parent must be non-null and
    // the caller adds nothing afterwards.
    inflater.inflate(R.layout.widget_country_flag_picker, parent);
    // Binds parent rather than the inflated layout root, so getRoot() returns the same ViewGroup
    // that was passed in.
    return bind(parent);
  }

  @NonNull
  private static WidgetCountryFlagPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flagImage;
      NetflixImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      return new WidgetCountryFlagPickerBinding(rootView, flagImage);
    }
    // Only R.id.flagImage can be named here, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
