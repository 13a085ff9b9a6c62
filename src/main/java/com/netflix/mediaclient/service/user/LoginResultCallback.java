/*
 * Reports the end of a password sign-in for PasswordLoginFlow, which creates it once account data
 * has been fetched and hands it to signIn. Each outcome logs a sign-in event with the password
 * auth type, then forwards a status to the waiting PasswordLoginCallback.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.SignInFailed;
import com.netflix.cl.model.event.discrete.game.SignInSucceeded;
import com.netflix.cl.model.game.AuthType;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.util.PreferenceUtils;

class LoginResultCallback implements LoginFlow.LoginCallback {
    final PasswordLoginFlow.PasswordLoginCallback callback;
    final PasswordLoginFlow parent;

    LoginResultCallback(PasswordLoginFlow loginFlow, PasswordLoginFlow.PasswordLoginCallback callback2) {
        this.parent = loginFlow;
        this.callback = callback2;
    }

    @Override
    public void onLoginSuccess() {
        com.netflix.mediaclient.log.Logger.debug("nf_userAgent_FlowPwd", "%s LoginPwd sign in success!", this.parent.flowName);
        String flowName = this.parent.flowName;
        Logger.INSTANCE.logEvent(new SignInSucceeded(AuthType.password));
        // The logged-in flag is written to preferences before the caller is told, so code reacting
        // to the OK status already sees it set.
        PreferenceUtils.putBoolean(this.parent.userAgent.getAppContext(), "nf_user_status_loggedin", true);
        this.callback.onPasswordLoginComplete(CommonStatus.OK);
    }

    @Override
    public void onLoginFailure(Status res) {
        com.netflix.mediaclient.log.Logger.error("nf_userAgent_FlowPwd", "%s LoginPwd sign in failed!", this.parent.flowName);
        String flowName = this.parent.flowName;
        Logger.INSTANCE.logEvent(new SignInFailed(AuthType.password));
        // The failure status reaches the caller unchanged, and nothing is written to preferences
        // on this path.
        this.callback.onPasswordLoginComplete(res);
    }
}
