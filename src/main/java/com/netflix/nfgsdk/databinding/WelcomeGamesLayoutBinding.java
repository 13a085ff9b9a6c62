/*
 * Inflates welcome_games_layout. bind requires six IDs (button, content, imageView, signout,
 * sub_header, textView2) but keeps only button in a field. The first missing ID stops bind with a
 * NullPointerException naming it; once all are found, the root is cast to NestedScrollView.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class WelcomeGamesLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Populated from R.id.button, the first ID checked in bind.
   */
  @NonNull
  public final NetflixTextButton button;

  private WelcomeGamesLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull NetflixTextButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeGamesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.welcome_games_layout, parent, false);
    // The view is inflated without being attached, so the caller attaches getRoot() to a
    // container.
    return bind(root);
  }

  @NonNull
  private static WelcomeGamesLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      NetflixTextButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // From here on, each lookup only enforces presence: a layout missing content, imageView,
      // signout, sub_header or textView2 fails to bind.
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageView;
      NetflixImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.signout;
      NetflixTextButton signout = ViewBindings.findChildViewById(rootView, id);
      if (signout == null) {
        break missingId;
      }

      id = R.id.sub_header;
      NetflixTextView subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.textView2;
      NetflixTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new WelcomeGamesLayoutBinding((NestedScrollView) rootView, button);
    }
    // Example: with sub_header absent, the four earlier lookups succeed, id is R.id.sub_header,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
