/*
 * Binds the interstitial handle card, a scrollable layout whose profile_avatar child is wrapped in
 * its own ProfileViewBinding. inflate requires the card title and the avatar to be present, keeps
 * only the avatar binding as a field, and otherwise throws with the missing view's resource name.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class InterstitialHandleCardBinding implements ViewBinding {
    public final ProfileViewBinding profileAvatar;
    private final NestedScrollView rootView;

    private InterstitialHandleCardBinding(NestedScrollView rootView, ProfileViewBinding profileAvatar) {
        this.rootView = rootView;
        this.profileAvatar = profileAvatar;
    }

    public NestedScrollView getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static InterstitialHandleCardBinding inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.interstitial_handle_card, root, false);
        ViewBindings.findChildViewById(view, R.id.handle_card_subtitle);
        int id = R.id.handle_card_title;
        // The title is only checked for presence, and no field keeps its reference once the test
        // passes.
        if (((NetflixTextView) ViewBindings.findChildViewById(view, id)) != null) {
            // profile_avatar is fetched as a plain View with no cast, then passed to
            // ProfileViewBinding.bind before being stored.
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.profile_avatar);
            if (findChildViewById != null) {
                return new InterstitialHandleCardBinding((NestedScrollView) view, ProfileViewBinding.bind(findChildViewById));
            }
            // Reached only when the title was found but the avatar was not; a missing title leaves
            // id at handle_card_title.
            id = R.id.profile_avatar;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
