package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.JsonHelper;

/**
 * The reply to the NgpLogout mutation: data.ngpLogout holds a message on success and a reason on
 * failure. A part missing from the JSON stays null.
 */
public final class LogoutResponse {
    public final RootResponse rootResponse;

    public LogoutResponse(String json) {
        this.rootResponse = JsonHelper.getGson().fromJson(json, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("ngpLogout")
        public NGPLogout ngpLogout;
    }

    public static class NGPLogout {
        @SerializedName("message")
        public String message;
        @SerializedName("reason")
        public String reason;
    }
}
