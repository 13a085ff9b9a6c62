package com.netflix.mediaclient.service.webclient.model.leafs.game.login;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LocalizedStrings;
import com.netflix.mediaclient.util.JsonHelper;

import java.util.List;

/**
 * The reply to the login configuration query: the sign-in settings (the reCAPTCHA site key and
 * timeout) and the countries a phone number can belong to. The reply's JSON is kept so that it can
 * be stored and read back. A part missing from the JSON stays null.
 */
public final class NgpLoginConfigurationResponse {
    public final String json;
    public final RootResponse rootResponse;

    public NgpLoginConfigurationResponse(String json) {
        this.json = json;
        this.rootResponse = JsonHelper.getGson().fromJson(json, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        /** The query asks for ngpLoginConfiguration, so that is the field read here. */
        @SerializedName("ngpLoginConfiguration")
        public AcquisitionLoginConfiguration acquisitionLoginConfiguration;
        @SerializedName("countries")
        public List<Countries> countries;
    }

    public static class AcquisitionLoginConfiguration {
        @SerializedName("recaptchaConfiguration")
        public RecaptchaConfiguration recaptchaConfiguration;

        @Override
        public String toString() {
            return "AcquisitionLoginConfiguration{recaptchaConfiguration=" + recaptchaConfiguration + '}';
        }
    }

    public static class RecaptchaConfiguration {
        @SerializedName("siteKey")
        public String siteKey;
        @SerializedName("timeoutMs")
        public int timeoutMs;

        @Override
        public String toString() {
            return "RecaptchaConfiguration{siteKey=" + siteKey + ", timeoutMs=" + timeoutMs + '}';
        }
    }

    public static class Countries {
        @SerializedName("phoneCodePrefix")
        public String phoneCodePrefix;
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public LocalizedStrings name;
    }
}
