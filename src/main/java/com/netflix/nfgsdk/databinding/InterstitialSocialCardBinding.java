/*
 * Binds the interstitial social card, whose root is a NestedScrollView. inflate checks that five
 * children exist, three LinearLayout entries plus the title and subtitle text views, but stores
 * none of them, so the binding exposes only the root through getRoot and getRootLayout.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class InterstitialSocialCardBinding implements ViewBinding {
    private final NestedScrollView rootView;

    private InterstitialSocialCardBinding(NestedScrollView rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static InterstitialSocialCardBinding inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.interstitial_social_card, root, false);
        // Each check reassigns id first, so the exception below names the earliest missing child
        // in this order. For example, if invite and online exist but play does not, the message
        // names social_card_play.
        int id = R.id.social_card_invite;
        if (((LinearLayout) ViewBindings.findChildViewById(view, id)) != null) {
            id = R.id.social_card_online;
            if (((LinearLayout) ViewBindings.findChildViewById(view, id)) != null) {
                id = R.id.social_card_play;
                if (((LinearLayout) ViewBindings.findChildViewById(view, id)) != null) {
                    id = R.id.social_card_subtitle;
                    if (((NetflixTextView) ViewBindings.findChildViewById(view, id)) != null) {
                        id = R.id.social_card_title;
                        if (((NetflixTextView) ViewBindings.findChildViewById(view, id)) != null) {
                            // The cast assumes the layout's root is a NestedScrollView; any other
                            // root type would raise ClassCastException here.
                            return new InterstitialSocialCardBinding((NestedScrollView) view);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public NestedScrollView getRootLayout() {
        return this.rootView;
    }
}
