package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;

/**
 * Told once, on the user agent's handler, how a user operation ended: its status and, for a
 * sign-in or a profile selection, the guid of the user or profile it ended with.
 */
public interface UserAgentCallback {
    void onComplete(Status status, String guid);
}
