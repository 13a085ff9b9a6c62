package com.netflix.mediaclient.android.app;

import android.app.Activity;

/**
 * The app's foreground state as the activity lifecycle tracker keeps it: activities are tracked,
 * listeners hear when the app comes to the foreground and when it leaves it.
 */
public interface AuthFailureError {
    /** Tracks an activity that was started before the tracker was registered. */
    void NetworkError(Activity activity);

    /** Adds a foreground listener; one already added is not added twice. */
    void NetworkError(JSONException listener);

    /** How deep the activity stack is. */
    int JSONException();

    /** True while an activity of the app is started. */
    boolean valueOf();

    interface JSONException {
        /** The app came to the foreground. */
        void values(AuthFailureError state);

        /** The app left the foreground. */
        void valueOf(AuthFailureError state);
    }
}
