/*
 * Carries a popup's five texts to and from Intent extras: the caller builds it from strings, and
 * toBundle writes them under fixed keys that the Bundle constructor reads back.
 */
package com.belbeza.gs.plugin.core.popup;

import android.os.Bundle;

/**
 * The texts of a popup: title, message and the three button labels. It travels to PopupActivity as
 * the extras of its Intent.
 */
public class PopupContainer {

    public String title;
    public String message;
    public String btnPositive;
    public String btnNeutral;
    public String btnNegative;

    public PopupContainer(String title, String message, String btnPositive, String btnNeutral, String btnNegative) {
        this.title = title;
        this.message = message;
        this.btnPositive = btnPositive;
        this.btnNeutral = btnNeutral;
        this.btnNegative = btnNegative;
    }

    /**
     * A key missing from the bundle gives null for that text, and a null bundle throws
     * NullPointerException.
     */
    public PopupContainer(Bundle bundle) {
        this(bundle.getString("title"), bundle.getString("message"), bundle.getString("btnPositive"),
                bundle.getString("btnNeutral"), bundle.getString("btnNegative"));
    }

    /**
     * These keys must match the ones the Bundle constructor reads, or that text arrives as null;
     * null texts are stored as null.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("btnPositive", btnPositive);
        bundle.putString("btnNeutral", btnNeutral);
        bundle.putString("btnNegative", btnNegative);
        return bundle;
    }
}
