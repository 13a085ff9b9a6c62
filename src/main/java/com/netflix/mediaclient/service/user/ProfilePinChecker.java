package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.cache.UserDataCache;
import com.netflix.mediaclient.service.msl.MslClient;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

final class ProfilePinChecker extends ProfileFlow implements ProfileSelector {
    private final UserDataCache profileStore;

    ProfilePinChecker(Handler handler, UserAgentCore loginHandler, MslClient mslClient, UserDataCache userDataCache) {
        super(handler, loginHandler, mslClient);
        this.profileStore = userDataCache;
    }

    private void finish(Status status, UserAgentCallback callback) {
        EventSender.sendProfileSelected(this.handler, status, mslAgent.getCurrentUser(), callback);
        PinCache.notifyListeners(this.handler, userAgent.getStatusListeners(), status);
    }

    @Override
    public final void selectProfile(String profileName, String profilePin, UserAgentCallback callback) {
        UserProfile profile = profileManager.getProfile(profileName);
        if (profile == null) {
            finish(CommonStatus.PROFILE_SWITCH_FAILED, callback);
        } else if (profileName == null) {
            finish(CommonStatus.PROFILE_SWITCH_FAILED, callback);
        } else if (profile.getGamerProfileId() == null || profile.getLoggingId() == null) {
            finish(CommonStatus.PROFILE_INCOMPLETE, callback);
        } else if (!mslAgent.hasUserData(profileName)) {
            finish(CommonStatus.PROFILE_UNAVAILABLE, callback);
        } else if (StringUtils.isBlankString(profileManager.getAccount().getId())) {
            finish(CommonStatus.PROFILE_SWITCH_FAILED, callback);
        } else {
            boolean pinMatch = true;
            if (profile.isProfilePinLocked()) {
                String storedPin = profileManager.getPin(profile);
                if (storedPin == null || !storedPin.equals(profilePin)) {
                    pinMatch = false;
                }
            }
            if (pinMatch) {
                this.profileStore.clear();
                profileManager.setCurrentProfile(profileName, profile);
                finish(CommonStatus.OK, callback);
                return;
            }
            finish(CommonStatus.WRONG_PIN, callback);
        }
    }
}
