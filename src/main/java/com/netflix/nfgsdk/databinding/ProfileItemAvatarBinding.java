/*
 * Binds the single-avatar profile item. inflate creates a FrameLayout from XML without attaching
 * it to root and requires exactly one child, an image view stored in avatar.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.nfgsdk.R;

public final class ProfileItemAvatarBinding implements ViewBinding {
    public final NetflixImageView avatar;
    private final FrameLayout rootView;

    private ProfileItemAvatarBinding(FrameLayout rootView, NetflixImageView avatar) {
        this.rootView = rootView;
        this.avatar = avatar;
    }

    public FrameLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ProfileItemAvatarBinding inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.profile_item_avatar, root, false);
        // With one required view, id never changes; if the avatar is missing, the thrown message
        // names avatar.
        int id = R.id.avatar;
        NetflixImageView netflixImageView = (NetflixImageView) ViewBindings.findChildViewById(view, id);
        if (netflixImageView != null) {
            // The root cast assumes the layout's top element is a FrameLayout, and getRootLayout
            // returns it with that type.
            return new ProfileItemAvatarBinding((FrameLayout) view, netflixImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
