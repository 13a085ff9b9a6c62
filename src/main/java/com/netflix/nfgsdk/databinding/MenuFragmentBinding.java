/*
 * Inflates menu_fragment and resolves its required child views into final fields for the menu
 * screen. bind checks each required ID in turn and throws a NullPointerException naming the first
 * one missing. The aboutDevice view is not stored directly: it is passed to
 * Request.AuthFailureError, and the result becomes the aboutDevice field. centerGuideline is the
 * only lookup whose result is ignored, and the root must be a NestedScrollView.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.menu.ProfileSelectorView;
import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.nfgsdk.R;

public final class MenuFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as Request rather than a View; it holds whatever Request.AuthFailureError returned for
   * the aboutDevice view.
   */
  @NonNull
  public final Request aboutDevice;

  @NonNull
  public final LinearLayout accountSettings;

  @NonNull
  public final NetflixImageView closeButton;

  @NonNull
  public final LinearLayout communityGuidelinesSettings;

  @NonNull
  public final LinearLayout helpSettings;

  @NonNull
  public final NetflixTextButton manageGameHandleButton;

  @NonNull
  public final ConstraintLayout menu;

  @NonNull
  public final NetflixImageView netflixImageView;

  @NonNull
  public final ProfileSelectorView profileSelector;

  @NonNull
  public final NetflixTextButton signOutSetting;

  /**
   * Private, so only bind constructs it, and only after every required lookup has succeeded.
   */
  private MenuFragmentBinding(@NonNull NestedScrollView rootView, @NonNull Request aboutDevice,
      @NonNull LinearLayout accountSettings, @NonNull NetflixImageView closeButton,
      @NonNull LinearLayout communityGuidelinesSettings, @NonNull LinearLayout helpSettings,
      @NonNull NetflixTextButton manageGameHandleButton, @NonNull ConstraintLayout menu,
      @NonNull NetflixImageView netflixImageView,
      @NonNull ProfileSelectorView profileSelector, @NonNull NetflixTextButton signOutSetting) {
    this.rootView = rootView;
    this.aboutDevice = aboutDevice;
    this.accountSettings = accountSettings;
    this.closeButton = closeButton;
    this.communityGuidelinesSettings = communityGuidelinesSettings;
    this.helpSettings = helpSettings;
    this.manageGameHandleButton = manageGameHandleButton;
    this.menu = menu;
    this.netflixImageView = netflixImageView;
    this.profileSelector = profileSelector;
    this.signOutSetting = signOutSetting;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The view is inflated without being attached: the caller attaches getRoot() itself, and
    // parent, if non-null, only contributes layout parameters.
    View root = inflater.inflate(R.layout.menu_fragment, parent, false);
    return bind(root);
  }

  @NonNull
  private static MenuFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress, so the error after the labeled block names the
    // missing view.
    int id;
    missingId: {
      id = R.id.aboutDevice;
      View aboutDevice = ViewBindings.findChildViewById(rootView, id);
      if (aboutDevice == null) {
        break missingId;
      }
      // Runs only after aboutDevice was found, so Request.AuthFailureError never receives null on
      // this path; any exception it throws propagates out of bind.
      Request binding_aboutDevice = Request.AuthFailureError(aboutDevice);

      id = R.id.account_settings;
      LinearLayout accountSettings = ViewBindings.findChildViewById(rootView, id);
      if (accountSettings == null) {
        break missingId;
      }

      // Optional view, not required to be present
      ViewBindings.findChildViewById(rootView, R.id.centerGuideline);

      // Reached once account_settings is found; a missing centerGuideline does not stop binding.
      id = R.id.closeButton;
      NetflixImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.community_guidelines_settings;
      LinearLayout communityGuidelinesSettings = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelinesSettings == null) {
        break missingId;
      }

      id = R.id.help_settings;
      LinearLayout helpSettings = ViewBindings.findChildViewById(rootView, id);
      if (helpSettings == null) {
        break missingId;
      }

      id = R.id.manage_game_handle_button;
      NetflixTextButton manageGameHandleButton = ViewBindings.findChildViewById(rootView, id);
      if (manageGameHandleButton == null) {
        break missingId;
      }

      id = R.id.menu;
      ConstraintLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // netflixImageView (the game's icon) must be present.
      id = R.id.netflixImageView;
      NetflixImageView netflixImageView = ViewBindings.findChildViewById(rootView, id);
      if (netflixImageView == null) {
        break missingId;
      }

      id = R.id.profile_selector;
      ProfileSelectorView profileSelector = ViewBindings.findChildViewById(rootView, id);
      if (profileSelector == null) {
        break missingId;
      }

      id = R.id.signOutSetting;
      NetflixTextButton signOutSetting = ViewBindings.findChildViewById(rootView, id);
      if (signOutSetting == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (three
      // LinearLayouts, two NetflixImageViews, two NetflixTextButtons), so a swap would still
      // compile.
      return new MenuFragmentBinding((NestedScrollView) rootView, binding_aboutDevice,
          accountSettings, closeButton, communityGuidelinesSettings, helpSettings,
          manageGameHandleButton, menu, netflixImageView, profileSelector, signOutSetting);
    }
    // Example: with closeButton absent, id was last set to R.id.closeButton, so the message
    // carries that view's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
