package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

/**
 * Binds the menu's about-device footer (the aboutDevice view of R.layout.menu_fragment): the SDK
 * version, and the game app's version and the device's ESN, which show on a long press.
 */
public final class Request implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetflixTextView esnText;

  @NonNull
  public final NetflixTextView gameAppVersion;

  @NonNull
  public final NetflixTextView sdkVersion;

  private Request(@NonNull LinearLayout rootView, @NonNull NetflixTextView esnText,
      @NonNull NetflixTextView gameAppVersion, @NonNull NetflixTextView sdkVersion) {
    this.rootView = rootView;
    this.esnText = esnText;
    this.gameAppVersion = gameAppVersion;
    this.sdkVersion = sdkVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Binds the footer view; a missing child is named in the exception. */
  @NonNull
  public static Request AuthFailureError(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.esn_text;
      NetflixTextView esnText = ViewBindings.findChildViewById(rootView, id);
      if (esnText == null) {
        break missingId;
      }
      id = R.id.game_app_version;
      NetflixTextView gameAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (gameAppVersion == null) {
        break missingId;
      }
      id = R.id.sdk_version;
      NetflixTextView sdkVersion = ViewBindings.findChildViewById(rootView, id);
      if (sdkVersion == null) {
        break missingId;
      }
      return new Request((LinearLayout) rootView, esnText, gameAppVersion, sdkVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
