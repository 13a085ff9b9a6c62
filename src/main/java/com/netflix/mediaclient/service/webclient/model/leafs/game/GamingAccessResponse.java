/*
 * Parses an ngpCheckAccess JSON response with Gson into the nested holder classes below. The
 * constructor then pulls out the renewed access token, the ngp token and the optional
 * access-denied and limits-exceeded errors. The getters only return those fields, and any level
 * missing from the JSON leaves them null. The platform context is handed to both error types, and
 * toString re-serializes the raw ngpCheckAccess block.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;
import com.netflix.nfgsdk.internal.PlatformClientContext;

public final class GamingAccessResponse {
    private final PlatformClientContext platformClientContext;
    private AccessDeniedError accessDeniedError;
    private AccessLimitError limitsExceededError;
    private String ngpToken;
    private NgpCheckAccess ngpCheckAccess;
    private NGPAccessToken renewedToken;

    /**
     * If the JSON yields no root or no data, ngpCheckAccess stays null and the second check
     * returns early, so every derived field stays null.
     */
    public GamingAccessResponse(String str, PlatformClientContext platformClientContext) {
        this.platformClientContext = platformClientContext;
        RootResponse rootResponse = com.netflix.mediaclient.util.JsonHelper.getGson().fromJson(str, RootResponse.class);
        if (rootResponse != null && rootResponse.data != null) {
            NgpCheckAccess ngpCheckAccess = rootResponse.data.ngpCheckAccess;
            this.ngpCheckAccess = ngpCheckAccess;
            if (ngpCheckAccess == null) {
                return;
            }
        }
        NgpCheckAccess ngpCheckAccess2 = this.ngpCheckAccess;
        if (ngpCheckAccess2 == null) {
            return;
        }
        // The ngp token is read only when a limits block exists; that block also carries the
        // exceeded reason checked further down.
        if (ngpCheckAccess2.limits != null) {
            this.ngpToken = this.ngpCheckAccess.limits.ngpToken;
        }
        this.renewedToken = this.ngpCheckAccess.renewedGamerAccessToken;
        // A non-null action string signals denied access, and that error gets the top-level
        // localized strings.
        if (this.ngpCheckAccess.ngpAccessDeniedErrorAction != null) {
            this.accessDeniedError = new AccessDeniedError(this.platformClientContext, this.ngpCheckAccess.ngpAccessDeniedErrorAction, this.ngpCheckAccess.localizedStrings);
        }
        // The limit error needs both the limits block and its reason, and it uses the localized
        // strings nested under limits, not the top-level ones.
        if (this.ngpCheckAccess.limits != null && this.ngpCheckAccess.limits.NGPLimitsExceededError != null) {
            this.limitsExceededError = new AccessLimitError(this.platformClientContext, this.ngpCheckAccess.limits.NGPLimitsExceededError, this.ngpCheckAccess.limits.localizedStrings);
        }
    }

    public final AccessDeniedError getAccessDeniedError() {
        return this.accessDeniedError;
    }

    public final AccessLimitError getLimitsExceededError() {
        return this.limitsExceededError;
    }

    public final String getToken() {
        NGPAccessToken nGPAccessToken = this.renewedToken;
        // No renewedAccessToken in the response means no token.
        if (nGPAccessToken == null) {
            return null;
        }
        return nGPAccessToken.token;
    }

    public final String getNgpToken() {
        return this.ngpToken;
    }

    @Override
    public final String toString() {
        String str;
        try {
            // Gson writes a null ngpCheckAccess as "null", and a throw here also ends as
            // "GamingAccessResponse=null" through String.valueOf.
            str = com.netflix.mediaclient.util.JsonHelper.getGson().toJson(this.ngpCheckAccess);
        } catch (Exception unused) {
            str = null;
        }
        return "GamingAccessResponse=".concat(String.valueOf(str));
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("ngpCheckAccess")
        public NgpCheckAccess ngpCheckAccess;
    }

    /**
     * Field names differ from the JSON keys: "action" holds the denied-error action and
     * "renewedAccessToken" holds the token wrapper.
     */
    public static class NgpCheckAccess {
        @SerializedName("action")
        public String ngpAccessDeniedErrorAction;
        @SerializedName("renewedAccessToken")
        public NGPAccessToken renewedGamerAccessToken;
        @SerializedName("limits")
        public Limits limits;
        @SerializedName("localizedString")
        LocalizedStrings localizedStrings;
    }

    public static class Limits {
        @SerializedName("reason")
        public String NGPLimitsExceededError;
        @SerializedName("ngpToken")
        public String ngpToken;
        @SerializedName("localizedString")
        LocalizedStrings localizedStrings;
    }

    public static class NGPAccessToken {
        @SerializedName("token")
        public String token;
    }
}
