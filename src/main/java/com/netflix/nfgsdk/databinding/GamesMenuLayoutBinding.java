/*
 * Binds the games menu layout by inflating it without a parent and collecting its header text,
 * sub-header text and profile icon views into public final fields. inflate checks each child in
 * turn and throws an exception naming the first one that is absent, so a constructed binding never
 * holds a null view.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.nfgsdk.R;

public final class GamesMenuLayoutBinding implements ViewBinding {
    public final TextView messageHeader;
    public final TextView messageSubHeader;
    public final ImageView profileIconImageView;
    private final ConstraintLayout rootView;

    private GamesMenuLayoutBinding(ConstraintLayout rootView, TextView messageHeader, TextView messageSubHeader, ImageView profileIconImageView) {
        this.rootView = rootView;
        this.messageHeader = messageHeader;
        this.messageSubHeader = messageSubHeader;
        this.profileIconImageView = profileIconImageView;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static GamesMenuLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to build the root's layout parameters
        // from, and nothing is attached, so the caller supplies those when it adds the view.
        View view = inflater.inflate(R.layout.games_menu_layout, null, false);
        int id = R.id.message_header;
        TextView messageHeader = (TextView) ViewBindings.findChildViewById(view, id);
        if (messageHeader != null) {
            id = R.id.message_sub_header;
            TextView messageSubHeader = (TextView) ViewBindings.findChildViewById(view, id);
            if (messageSubHeader != null) {
                id = R.id.profile_icon_image_view;
                ImageView profileIconImageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (profileIconImageView != null) {
                    return new GamesMenuLayoutBinding((ConstraintLayout) view, messageHeader, messageSubHeader, profileIconImageView);
                }
            }
        }
        // id is set before each lookup, so if only the sub-header is absent the message names
        // message_sub_header, not message_header.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
