/*
 * Binds the login screen. It inflates a FrameLayout root, wraps its included login_form child with
 * LoginFormBinding.bind, and collects the status group and status message shown alongside the
 * form. Callers reach form controls through loginForm and the status views through the other
 * fields.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class LoginLayoutBinding implements ViewBinding {
    public final LoginFormBinding loginForm;
    public final LinearLayout loginStatusGroup;
    public final NetflixTextView loginStatusMessage;
    private final FrameLayout rootView;

    private LoginLayoutBinding(FrameLayout rootView, LoginFormBinding loginForm, LinearLayout loginStatusGroup, NetflixTextView loginStatusMessage) {
        this.rootView = rootView;
        this.loginForm = loginForm;
        this.loginStatusGroup = loginStatusGroup;
        this.loginStatusMessage = loginStatusMessage;
    }

    public FrameLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static LoginLayoutBinding inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.login_layout, root, false);
        int id = R.id.login_form;
        // The form is fetched as a plain View and typed inside LoginFormBinding.bind, which casts
        // it to ConstraintLayout.
        View findChildViewById = ViewBindings.findChildViewById(view, id);
        if (findChildViewById != null) {
            // bind runs before the status views are checked and throws its own
            // NullPointerException naming any missing form child, so a broken form is reported
            // ahead of a missing status group.
            LoginFormBinding bind = LoginFormBinding.bind(findChildViewById);
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.login_status_group);
            if (linearLayout != null) {
                NetflixTextView netflixTextView = (NetflixTextView) ViewBindings.findChildViewById(view, R.id.login_status_message);
                if (netflixTextView != null) {
                    return new LoginLayoutBinding((FrameLayout) view, bind, linearLayout, netflixTextView);
                }
                id = R.id.login_status_message;
            } else {
                // Only this branch and the one above reassign id; an absent login_form keeps id at
                // its initial login_form value.
                id = R.id.login_status_group;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
