/*
 * Declares a service agent whose listener-taking methods report back through the nested values
 * callback, which has five notifications: login, login configuration, logout, profile change and
 * profile refresh. Which notification each method triggers is left to the implementation. Only the
 * two profile getters return data directly instead of through a listener. Callers can pass an
 * anonymous NetworkError subclass as the listener.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

public interface GameUserManager extends Agent {

    void AuthFailureError(values listener);

    /**
     * Returns an array of profiles, while Request() returns a single one; neither takes a
     * listener, so their results come back as return values.
     */
    UserProfile[] NoConnectionError();
    
    UserProfile Request();
    
    void valueOf(values listener);

    void valueOf(LoginParams loginParams, values listener);

    void values(values listener);

    void values(String firstValue, String secondValue, values listener);

    /**
     * Every notification carries a Status, and three of them also pass strings alongside it.
     */
    public interface values {
        void onLoginComplete(Status status, String value, String err);
        
        /**
         * Unlike the other notifications, this one delivers a parsed NgpLoginConfigurationResponse
         * object rather than strings.
         */
        void onLoginConfigResponse(Status status, NgpLoginConfigurationResponse response);

        void onLogoutComplete(Status status, String err);

        void onProfileChangeComplete(Status status, String value, String err);

        void onRefreshProfilesComplete(Status status);
    }

    /** No-op implementation of every callback, so subclasses override only what they need. */
    public static abstract class NetworkError implements values {
        @Override
        public void onLoginComplete(Status status, String value, String err) {
        }
        
        @Override
        public void onLoginConfigResponse(Status status, NgpLoginConfigurationResponse response) {
        }

        @Override
        public void onLogoutComplete(Status status, String err) {
        }

        @Override
        public void onProfileChangeComplete(Status status, String value, String err) {
        }

        @Override
        public void onRefreshProfilesComplete(Status status) {
        }
    }
}
