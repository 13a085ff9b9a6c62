/*
 * Declares the user agent's contract on top of Agent: listeners registered through addListener,
 * getters for profiles, sign-in state and credential registries, and operations that report their
 * outcome through UserAgentCallback, NgpLoginConfigCallback or SharedLogoutCheckCallback rather
 * than a return value. Both the MSL and web credential registries come in two forms: one without
 * arguments and one that takes a profile guid. UserState is the value getUserState reports, and
 * LogoutReason is what requestNgpAccessLogout takes.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

/**
 * The agent that signs the player in and out and keeps the account's profiles and the selected
 * one.
 */
public interface UserAgent extends Agent {
    void addListener(UserStatusListener listener);

    void clearAllCookies();

    UserProfile[] getAllProfiles();

    String getCurrentAppLanguage();

    UserProfile getCurrentProfile();

    String getCurrentProfileGuid();

    MSLUserCredentialRegistry getMSLUserCredentialRegistry();

    MSLUserCredentialRegistry getMSLUserCredentialRegistry(String profileGuid);

    void getNgpLoginConfiguration(NgpLoginConfigCallback callback);

    UserCredentialRegistry getUserCredentialRegistry();

    UserCredentialRegistry getUserCredentialRegistry(String profileGuid);

    UserState getUserState();

    boolean isCurrentProfileActivated();

    boolean isUserLoggedIn();

    void loginUser(LoginParams loginParams, UserAgentCallback callback);

    void logoutUser(UserAgentCallback callback);

    void onGamerAccessTokenRenewed(String accessToken);

    boolean oneTimeDeleteUserData();

    void performSharedLogoutCheck(SharedLogoutCheckCallback callback);

    void refreshProfiles(UserAgentCallback callback);

    void requestMslLogout();

    void requestNgpAccessLogout(LogoutReason reason);

    void requestSharedLogout();

    /**
     * ngpSignInToken goes with the guid as in ProfileSwitcher, and the callback gets the status
     * and a guid once the selection ends.
     */
    void selectProfile(String profileGuid, String ngpSignInToken, UserAgentCallback callback);

    void startSsoFlow();

    enum UserState {
        NotSignedIn,
        SignedIn,
        SignedInForceSelectProfile
    }

    /**
     * Each reason carries the text that getValue returns; for example, SharedLogout gives
     * "sharedLogout".
     */
    enum LogoutReason {
        UserInitiated("userInitiated"),
        SharedLogout("sharedLogout"),
        MSL("msl"),
        NgpAccessDeniedLogoutSuggested("ngpAccessDeniedLogoutSuggested");

        private final String value;

        LogoutReason(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    interface NgpLoginConfigCallback {
        void onLoginConfigSuccess(NgpLoginConfigurationResponse response);

        void onLoginConfigFail(Status status);
    }

    /**
     * The flag is the check's single result; it reports no Status.
     */
    interface SharedLogoutCheckCallback {
        void onSharedLogoutCheckDone(boolean logout);
    }
}
