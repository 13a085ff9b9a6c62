package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.JsonHelper;

/**
 * The reply to the RenewSSOToken mutation: data.renewSSOToken holds the renewed token, or the
 * reason it was not renewed. A part missing from the JSON stays null.
 */
public final class RenewSSOTokenResponse {
    public final RootResponse rootResponse;

    public RenewSSOTokenResponse(String json) {
        this.rootResponse = JsonHelper.getGson().fromJson(json, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("renewSSOToken")
        public RenewSSOToken renewSSOToken;
    }

    public static class RenewSSOToken {
        @SerializedName("ssoToken")
        public String ssoToken;
        @SerializedName("reason")
        public String reason;
    }
}
