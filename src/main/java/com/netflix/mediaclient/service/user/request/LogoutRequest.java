/*
 * Sends a logout mutation as an MSL request and reports the outcome to an optional callback.
 * parseResponse turns the raw response text into the ngpLogout payload, and onSuccess casts its
 * argument back to that same payload type. A transport failure (onFailure) and a payload that
 * carries a failure reason both log an identity ErrorOccurred event and end in onLogoutRequestDone
 * with a non-OK status. A clean payload is passed on with its message and OK.
 */
package com.netflix.mediaclient.service.user.request;

import com.netflix.android.volley.VolleyError;
import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LogoutResponse;

public final class LogoutRequest extends com.netflix.mediaclient.service.msl.request.MslRequest {
    private final Callback callback;
    /**
     * Reassigned on every parse and then read back to reach the nested ngpLogout payload.
     */
    private LogoutResponse logoutResponse;
    /**
     * The mutation asks for message from the success variant and reason from the failure variant,
     * the two fields onSuccess inspects.
     */
    private final String logoutMutation = "mutation NgpLogout { ngpLogout { ... on NGPLogoutSuccess { message } ... on NGPLogoutFailure {reason }}}";

    public interface Callback {
        void onLogoutRequestDone(String str, Status status);
    }

    /**
     * A null callback is allowed: onFailure still logs the error, while onSuccess then does
     * nothing at all.
     */
    LogoutRequest(Callback callback) {
        this.callback = callback;
    }

    @Override // com.netflix.mediaclient.service.msl.request.MslRequest
    public final String getQuery() {
        return this.logoutMutation;
    }

    @Override // com.netflix.mediaclient.service.msl.request.MslRequest
    public final String getRequestName() {
        return "LogoutMSLRequest";
    }

    @Override // com.netflix.mediaclient.service.msl.request.MslRequest
    public final Object getRequestType() {
        return com.netflix.mediaclient.net.RequestType.LOGOUT;
    }

    @Override // com.netflix.mediaclient.service.msl.request.MslRequest
    public final Object parseResponse(String str) throws VolleyError {
        return parseLogoutResponse(str);
    }

    @Override // com.netflix.mediaclient.service.msl.request.MslRequest
    public final void onFailure(Status status) {
        // Only a status is known here, so the callback's message argument is null.
        logErrorOccured(status);
        Callback callback = this.callback;
        if (callback != null) {
            callback.onLogoutRequestDone(null, status);
        }
    }

    @Override // com.netflix.mediaclient.service.msl.request.MslRequest
    public final void onSuccess(Object obj) {
        // The cast depends on parseResponse having returned the NGPLogout payload for this same
        // request.
        LogoutResponse.NGPLogout logout = (LogoutResponse.NGPLogout) obj;
        if (this.callback != null) {
            // A reason is only present when the logout failed
            if (logout.reason != null) {
                // A failure inside the payload is mapped to GENERIC_FAILURE, and the server's
                // reason string goes out as the message.
                com.netflix.mediaclient.android.app.Status failure = com.netflix.mediaclient.android.app.CommonStatus.GENERIC_FAILURE;
                logErrorOccured(failure);
                this.callback.onLogoutRequestDone(logout.reason, failure);
                return;
            }
            this.callback.onLogoutRequestDone(logout.message, com.netflix.mediaclient.android.app.CommonStatus.OK);
        }
    }

    /**
     * Walks rootResponse, then data, then ngpLogout, checking each for null, and a missing level
     * raises "Empty Logout Response". Because the catch takes any Throwable, that error and any
     * failure inside the LogoutResponse constructor both leave as a new VolleyError wrapping the
     * original.
     */
    private LogoutResponse.NGPLogout parseLogoutResponse(String str) throws VolleyError {
        try {
            LogoutResponse logoutResponse = new LogoutResponse(str);
            this.logoutResponse = logoutResponse;
            if (logoutResponse.rootResponse != null && this.logoutResponse.rootResponse.data != null && this.logoutResponse.rootResponse.data.ngpLogout != null) {
                return this.logoutResponse.rootResponse.data.ngpLogout;
            }
            throw new VolleyError("Empty Logout Response");
        } catch (Throwable th) {
            throw new VolleyError(th);
        }
    }

    private static void logErrorOccured(Status status) {
        // The status code's enum name and its numeric value, as a string, become the two error
        // identifiers; the last two Error fields are null.
        Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.identity, new com.netflix.cl.model.game.Error(status.getStatusCode().name(), String.valueOf(status.getStatusCode().getValue()), null, null)));
    }
}
