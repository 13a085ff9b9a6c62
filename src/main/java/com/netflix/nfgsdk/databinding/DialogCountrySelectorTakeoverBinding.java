/*
 * Binds the country-selector takeover layout. inflate builds the view tree from XML, looks up the
 * list and toolbar children by id, and passes them with the root to the private constructor, so
 * callers reach them through public fields. If either child is missing, no instance is built and
 * an exception is thrown instead, so every instance holds non-null views.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netflix.nfgsdk.R;

public final class DialogCountrySelectorTakeoverBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;

    private DialogCountrySelectorTakeoverBinding(ConstraintLayout rootView, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static DialogCountrySelectorTakeoverBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // Passing false keeps the new view detached from root, which only supplies layout
        // parameters, so the caller must add getRoot() to a parent itself.
        View view = inflater.inflate(R.layout.dialog_country_selector_takeover, root, false);
        int id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbar != null) {
                return new DialogCountrySelectorTakeoverBinding((ConstraintLayout) view, recyclerView, toolbar);
            }
            // id is reassigned only on this branch, so the message names whichever of the two
            // lookups came back null.
            id = R.id.toolbar;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
