package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.webclient.model.leafs.User;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData;

import java.util.List;

/**
 * Base of the sign-in flows: once the server has accepted the credentials, signIn keeps the
 * account it returned (its user and profiles) and makes the account's primary profile the current
 * one, which the profile gate then asks the player to confirm or change.
 */
public abstract class LoginFlow {
    final Handler handler;
    final UserAgentImpl userAgent;
    final MslAgent mslAgent;
    final Context context;
    final String flowName;

    LoginFlow(Handler handler, UserAgentImpl userAgent, MslAgent mslAgent) {
        this.handler = handler;
        this.userAgent = userAgent;
        this.mslAgent = mslAgent;
        this.context = userAgent.getAppContext();
        this.flowName = getClass().getSimpleName();
    }

    /** Keeps the signed-in account; an account without a primary profile or profiles fails. */
    final void signIn(AccountData account, LoginCallback callback) {
        User user = account.getUser();
        List<UserProfile> profiles = account.getUserProfiles();
        if (user == null || profiles == null) {
            callback.onLoginFailure(CommonStatus.SIGNIN_FAILURE);
            return;
        }
        UserStateManager users = userAgent.getUserManager();
        users.setCurrentUser(user);
        users.setProfiles(profiles);
        users.getUserIdState().setProfileId(user.getUserGuid());
        users.selectProfile(user.getUserGuid(), ProfileSelectAction.login);
        callback.onLoginSuccess();
    }

    interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailure(Status status);
    }
}
