package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.User;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.ProfileUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/**
 * Hands the results of the user operations to their callbacks on the user agent's handler (a null
 * callback is skipped), and tells the screens where a profile must go next.
 */
public final class EventSender {
    private EventSender() {
    }

    static void sendLoginResult(Handler handler, final Status status, final User user, final UserAgentCallback callback) {
        send(handler, status, user != null ? user.getUserGuid() : null, callback);
    }

    static void sendProfileSelectResult(Handler handler, final Status status, final UserProfile profile, final UserAgentCallback callback) {
        send(handler, status, profile != null ? profile.getProfileGuid() : null, callback);
    }

    static void sendProfileSelected(Handler handler, final Status status, final String userId, final UserAgentCallback callback) {
        send(handler, status, userId, callback);
    }

    static void sendRefreshResult(Handler handler, final Status status, final UserAgentCallback callback) {
        send(handler, status, null, callback);
    }

    static void sendSharedLogoutCheckResult(Handler handler, final boolean logout, final UserAgent.SharedLogoutCheckCallback callback) {
        handler.post(() -> callback.onSharedLogoutCheckDone(logout));
    }

    /**
     * Another app's sign-out counts when it happened after this app last started a sign-in (the
     * time that loginUser and startSsoFlow store).
     */
    static boolean shouldDeleteUserData(Context context, NgpStoreApi.LogoutStoreBlob blob) {
        if (blob == null) {
            return false;
        }
        return blob.sharedSignOutTime > PreferenceUtils.getLong(context, "pref_ngp_logout_serviced_time", 0L);
    }

    /** The profile must go through the profile gate first. */
    public static boolean requiresProfileGate(UserProfile profile) {
        return ProfileUtils.requiresProfileGate(profile);
    }

    /** The profile has no handle yet and its handle configuration requires one. */
    public static boolean needsHandleCreation(UserProfile profile) {
        return profile.getHandleConfiguration() != null && profile.getHandleConfiguration().isHandleRequired()
                && StringUtils.isBlankString(profile.getFullHandle());
    }

    private static void send(Handler handler, final Status status, final String guid, final UserAgentCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(() -> callback.onComplete(status, guid));
    }
}
