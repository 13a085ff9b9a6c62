package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.JsonHelper;

/**
 * The reply to the CreateSSOToken mutation: data.createSSOToken is the new token. A part missing
 * from the JSON stays null.
 */
public final class CreateSSOTokenResponse {
    public final RootResponse root;

    public CreateSSOTokenResponse(String json) {
        this.root = JsonHelper.getGson().fromJson(json, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("createSSOToken")
        public String createSSOToken;
    }
}
