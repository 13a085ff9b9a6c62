/*
 * Binds a profile row that shows a name, a handle name, a handle name container and a lock icon.
 * inflate reads these four children in order, stores every one, and returns the binding only when
 * all are found; otherwise it throws NullPointerException naming the first missing id. The view is
 * created detached from root, so adding it to a parent is left to the caller.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class ProfileItemHandleNameBinding implements ViewBinding {
    public final NetflixTextView handleName;
    public final LinearLayout handleNameContainer;
    public final NetflixTextView name;
    public final NetflixImageView profileIconLock;
    private final ConstraintLayout rootView;

    private ProfileItemHandleNameBinding(ConstraintLayout rootView, NetflixTextView handleName, LinearLayout handleNameContainer, NetflixTextView name, NetflixImageView profileIconLock) {
        this.rootView = rootView;
        this.handleName = handleName;
        this.handleNameContainer = handleNameContainer;
        this.name = name;
        this.profileIconLock = profileIconLock;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ProfileItemHandleNameBinding inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.profile_item_handle_name, root, false);
        // id is reassigned before every lookup, so no else branches are needed: when a check
        // fails, id always holds the id that was just searched.
        int id = R.id.handle_name;
        NetflixTextView netflixTextView = (NetflixTextView) ViewBindings.findChildViewById(view, id);
        if (netflixTextView != null) {
            id = R.id.handle_name_container;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.name;
                NetflixTextView netflixTextView2 = (NetflixTextView) ViewBindings.findChildViewById(view, id);
                if (netflixTextView2 != null) {
                    id = R.id.profile_icon_lock;
                    NetflixImageView netflixImageView = (NetflixImageView) ViewBindings.findChildViewById(view, id);
                    if (netflixImageView != null) {
                        // The arguments run handleName, container, name, lock, matching the
                        // constructor. name and handleName share a type, so swapping them would
                        // compile yet bind the wrong views.
                        return new ProfileItemHandleNameBinding((ConstraintLayout) view, netflixTextView, linearLayout, netflixTextView2, netflixImageView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
