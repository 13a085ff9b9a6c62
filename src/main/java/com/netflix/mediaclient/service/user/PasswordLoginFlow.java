package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.log.Log;
import com.netflix.mediaclient.service.msl.MslClient;
import com.netflix.mediaclient.service.msl.request.MslRequest;
import com.netflix.mediaclient.service.user.request.PasswordLoginRequest;
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation;
import com.netflix.nfgsdk.internal.graphql.data.model.LoginResult;

final class PasswordLoginFlow extends LoginFlow {
    PasswordLoginFlow(Handler handler, UserAgentCore loginHandler, MslClient mslClient) {
        super(handler, loginHandler, mslClient);
    }

    private void attemptLogin(LoginParams params, final PasswordLoginCallback callback, final boolean retry) {
        if (userAgent.getCacheManager().getProfileCache().getCurrent() != null) {
        }
        userAgent.getCacheManager().getProfileCache().remove("TEMP_PROFILE_ID");
        PasswordLoginRequest.Listener responseListener = new PasswordLoginRequest.Listener() {
            @Override
            public void onResponse(LoginResult request, Status res) {
                if (!res.isSucceeded() || request == null) {
                    if (retry) {
                        Log.warn("nf_userAgent_FlowPwd", "login failed but trying one more time.");
                        PasswordLoginFlow.this.attemptLogin(params, callback, false);
                        return;
                    }
                    String flowName = PasswordLoginFlow.this.flowName;
                    Logger.INSTANCE.logEvent(new SignInFailed(AuthType.password));
                    callback.onPasswordLoginComplete(res);
                    return;
                }
                PasswordLoginFlow loginFlow = PasswordLoginFlow.this;
                loginFlow.handleLoginResult(request, new LoginResultCallback(loginFlow, callback));
            }
        };
        ProfileCache profileCache = userAgent.getCacheManager().getProfileCache();
        ProfileCacheRequest requestData = new ProfileCacheRequest("TEMP_PROFILE_ID", null, profileCache);
        userAgent.resetLoginState();
        MslRequest<NgpLoginMutation.Data> call = new PasswordLoginRequest(params, responseListener);
        call.setRequestData(requestData);
        mslAgent.addRequest(call);
    }

    final void login(LoginParams params, PasswordLoginCallback callback) {
        attemptLogin(params, callback, true);
    }

    public interface PasswordLoginCallback {
        void onPasswordLoginComplete(Status status);
    }
}
