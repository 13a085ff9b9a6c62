/*
 * Runs a password login. It removes the temporary profile, resets user state and queues a request
 * that fetches account data. On success it passes that data to signIn with a LoginResultCallback,
 * which reports the outcome. A failed fetch is tried once more; a second failure logs a sign-in
 * failure event and hands the status to the caller.
 */
package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.user.login.FetchAccountDataRequest;
import com.netflix.mediaclient.service.msl.request.MslRequest;
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation;
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData;

final class PasswordLoginFlow extends LoginFlow {
    PasswordLoginFlow(Handler handler, UserAgentImpl loginHandler, MslAgent mslClient) {
        super(handler, loginHandler, mslClient);
    }

    /**
     * retry says whether one more attempt is allowed. login passes true and the retry passes
     * false, so a fetch runs at most twice per login call.
     */
    private void attemptLogin(LoginParams params, final PasswordLoginCallback callback, final boolean retry) {
        if (userAgent.getUserManager().getCurrentProfile() != null) {
        }
        userAgent.getUserManager().removeProfile("TEMP_PROFILE_ID");
        FetchAccountDataRequest.LoginCallback responseListener = new FetchAccountDataRequest.LoginCallback() {
            @Override
            public void onResult(AccountData request, Status res) {
                // A fetch counts as failed when its status did not succeed or when no account data
                // came back, even if the status succeeded.
                if (!res.isSucceeded() || request == null) {
                    if (retry) {
                        com.netflix.mediaclient.log.Logger.warn("nf_userAgent_FlowPwd", "login failed but trying one more time.");
                        // The retry repeats the whole setup below with the same params, including
                        // the profile removal and the user-state reset.
                        PasswordLoginFlow.this.attemptLogin(params, callback, false);
                        return;
                    }
                    String flowName = PasswordLoginFlow.this.flowName;
                    Logger.INSTANCE.logEvent(new SignInFailed(AuthType.password));
                    callback.onPasswordLoginComplete(res);
                    return;
                }
                PasswordLoginFlow loginFlow = PasswordLoginFlow.this;
                loginFlow.signIn(request, new LoginResultCallback(loginFlow, callback));
            }
        };
        UserStateManager profileCache = userAgent.getUserManager();
        ProfileSelectionListener requestData = new ProfileSelectionListener("TEMP_PROFILE_ID", null, profileCache);
        // The reset happens after the listener for the temporary profile ID is built and before
        // the request is queued.
        userAgent.resetUserState();
        FetchAccountDataRequest call = new FetchAccountDataRequest(params, responseListener);
        call.setRequestData(requestData);
        userAgent.addRequest(call);
    }

    final void login(LoginParams params, PasswordLoginCallback callback) {
        attemptLogin(params, callback, true);
    }

    public interface PasswordLoginCallback {
        void onPasswordLoginComplete(Status status);
    }
}
