/*
 * Inflates the interstitial_leaderboard_card layout and wraps its root. bind runs lookups for nine
 * child IDs, but this binding exposes only getRoot(), and a missing child never makes bind fail.
 * The root must be a NestedScrollView, or the cast in bind throws ClassCastException.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.nfgsdk.R;

public final class InterstitialLeaderboardCardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private InterstitialLeaderboardCardBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InterstitialLeaderboardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller adds the returned root to a container; parent, if
    // non-null, only supplies layout parameters.
    View root = inflater.inflate(R.layout.interstitial_leaderboard_card, parent, false);
    return bind(root);
  }

  @NonNull
  private static InterstitialLeaderboardCardBinding bind(@NonNull View rootView) {
    // All child views are optional; lookups are not checked
    ViewBindings.findChildViewById(rootView, R.id.handle_card_title);
    ViewBindings.findChildViewById(rootView, R.id.leaderboard_card_sassycat);
    ViewBindings.findChildViewById(rootView, R.id.leaderboard_card_souless);
    ViewBindings.findChildViewById(rootView, R.id.leaderboard_card_sriracha);
    ViewBindings.findChildViewById(rootView, R.id.leaderboard_card_subtitle);
    ViewBindings.findChildViewById(rootView, R.id.leaderboard_card_title);
    ViewBindings.findChildViewById(rootView, R.id.social_card_invite);
    ViewBindings.findChildViewById(rootView, R.id.social_card_online);
    ViewBindings.findChildViewById(rootView, R.id.social_card_play);
    // The cast is the only point at which bind can fail.
    return new InterstitialLeaderboardCardBinding((NestedScrollView) rootView);
  }
}
