package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.user.request.FetchAccountDataRequest;

/**
 * Fetches the signed-in account again and keeps its user and profiles; the current profile keeps
 * its session data (see UserStateManager.updateProfiles).
 */
final class ProfileRefreshTask extends UserTask {
    ProfileRefreshTask(Handler handler, UserAgentImpl userAgent, MslAgent mslAgent) {
        super(handler, userAgent, mslAgent);
    }

    void refresh(final UserAgentCallback callback) {
        mslAgent.addRequest(new FetchAccountDataRequest((account, status) -> {
            if (status.isSucceeded() && account != null) {
                profileCache.setCurrentUser(account.getUser());
                profileCache.updateProfiles(account.getUserProfiles(), false);
            }
            EventSender.sendRefreshResult(handler, status, callback);
        }));
    }
}
