/*
 * Switches to a named profile after a series of checks, and the first failing check decides the
 * status sent back. Every outcome goes through finish, which sends the profile-selected event to
 * the callback and posts onProfileSelected to the user status listeners.
 */
package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.profile.ProfileSwitchHelper;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

final class ProfilePinChecker extends UserTask implements ProfileSwitcher {
    private final ProfileSwitchHelper profileStore;

    ProfilePinChecker(Handler handler, UserAgentImpl loginHandler, MslAgent mslClient, ProfileSwitchHelper userDataCache) {
        super(handler, loginHandler, mslClient);
        this.profileStore = userDataCache;
    }

    private void finish(Status status, UserAgentCallback callback) {
        EventSender.sendProfileSelected(this.handler, status, mslAgent.getCurrentUser(), callback);
        PinCache.notifyListeners(this.handler, userAgent.getUserStatusListeners(), status);
    }

    /**
     * The checks run in this order: the profile must be found, the name must be non-null, the
     * profile needs both gamer profile and logging IDs, mslAgent must hold user data for the name,
     * and the current user needs a non-blank GUID.
     */
    @Override
    public final void selectProfile(String profileName, String profilePin, UserAgentCallback callback) {
        UserProfile profile = profileCache.findProfile(profileName);
        if (profile == null) {
            finish(CommonStatus.PROFILE_SWITCH_FAILED, callback);
        } else if (profileName == null) {
            finish(CommonStatus.PROFILE_SWITCH_FAILED, callback);
        } else if (profile.getGamerProfileId() == null || profile.getLoggingId() == null) {
            finish(CommonStatus.PROFILE_INCOMPLETE, callback);
        } else if (!mslAgent.hasUserData(profileName)) {
            finish(CommonStatus.PROFILE_UNAVAILABLE, callback);
        } else if (StringUtils.isBlankString(profileCache.getCurrentUser().getUserGuid())) {
            finish(CommonStatus.PROFILE_SWITCH_FAILED, callback);
        } else {
            boolean pinMatch = true;
            // Only PIN-locked profiles are compared. The stored gate token must be non-null and
            // equal the given PIN, so a locked profile with no token always gets WRONG_PIN.
            if (profile.isProfilePinLocked()) {
                String storedPin = profileCache.getProfileGateToken(profile);
                if (storedPin == null || !storedPin.equals(profilePin)) {
                    pinMatch = false;
                }
            }
            if (pinMatch) {
                // profileStore is cleared before switchProfile runs, and the OK status is sent
                // only after the switch.
                this.profileStore.clear();
                profileCache.switchProfile(profileName, profile);
                finish(CommonStatus.OK, callback);
                return;
            }
            finish(CommonStatus.WRONG_PIN, callback);
        }
    }
}
