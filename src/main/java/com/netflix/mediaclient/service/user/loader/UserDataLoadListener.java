package com.netflix.mediaclient.service.user.loader;

import com.netflix.mediaclient.android.app.Status;

/**
 * Told once the user's data has been loaded at start-up.
 */
public interface UserDataLoadListener {
    void onUserDataLoaded(Status status);
}
