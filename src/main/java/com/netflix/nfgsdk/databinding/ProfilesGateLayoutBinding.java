/*
 * Inflates profiles_gate_layout and exposes its ConstraintLayout and the Flow helper stored as
 * profilesFlow. bind requires three IDs, checked in the order constraintLayoutRoot, profilesFlow,
 * textView2, and throws a NullPointerException naming the first missing one.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class ProfilesGateLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Filled from the ID constraintLayoutRoot, not from an ID matching the field name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Flow profilesFlow;

  private ProfilesGateLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Flow profilesFlow) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.profilesFlow = profilesFlow;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilesGateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.profiles_gate_layout, parent, false);
    return bind(root);
  }

  @NonNull
  private static ProfilesGateLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayoutRoot;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.profilesFlow;
      Flow profilesFlow = ViewBindings.findChildViewById(rootView, id);
      if (profilesFlow == null) {
        break missingId;
      }

      // Presence is enforced here, so a layout without textView2 fails to bind even though no
      // field keeps it.
      id = R.id.textView2;
      NetflixTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new ProfilesGateLayoutBinding((NestedScrollView) rootView, constraintLayout,
          profilesFlow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
