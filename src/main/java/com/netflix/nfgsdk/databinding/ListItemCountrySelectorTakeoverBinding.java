/*
 * Looks up the country picker row's two text views under a given root and keeps them with that
 * root, so a list adapter can set a row's texts without searching the views again. bind needs the
 * row's inflated root, which must be a LinearLayout. It fails at once with the resource name of
 * the first child it cannot find.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

/**
 * Binds a row of the country picker (R.layout.list_item_country_selector_takeover): the country's
 * name and phone code, and the label of the country the device is in.
 */
public final class ListItemCountrySelectorTakeoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetflixTextView currentLocationLabel;

  @NonNull
  public final NetflixTextView text;

  private ListItemCountrySelectorTakeoverBinding(@NonNull LinearLayout rootView,
      @NonNull NetflixTextView currentLocationLabel, @NonNull NetflixTextView text) {
    this.rootView = rootView;
    this.currentLocationLabel = currentLocationLabel;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCountrySelectorTakeoverBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to the shared throw below while id still
    // holds the id that was not found.
    missingId: {
      id = R.id.current_location_label;
      // current_location_label is looked up first, so a row missing both children is reported
      // under that id.
      NetflixTextView currentLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationLabel == null) {
        break missingId;
      }
      id = R.id.text;
      NetflixTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      // The cast runs only after both children were found; a root of any other type throws
      // ClassCastException here.
      return new ListItemCountrySelectorTakeoverBinding((LinearLayout) rootView, currentLocationLabel, text);
    }
    // getResourceName gives the full name, so a row without the text view fails with a message
    // ending in ":id/text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
