package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.service.msl.MslAgent;

/**
 * Base of the profile operations: the user agent, its handler, the MSL agent and the user's state
 * (profiles, current profile, stored PINs).
 */
abstract class UserTask {
    final Handler handler;
    final UserAgentImpl userAgent;
    final MslAgent mslAgent;
    final UserStateManager profileCache;

    UserTask(Handler handler, UserAgentImpl userAgent, MslAgent mslAgent) {
        this.handler = handler;
        this.userAgent = userAgent;
        this.mslAgent = mslAgent;
        this.profileCache = userAgent.getUserManager();
    }

    /** Fetches the account's profiles again; the callback may be null. */
    final void refreshProfiles(UserAgentCallback callback) {
        new ProfileRefreshTask(handler, userAgent, mslAgent).refresh(callback);
    }
}
