/*
 * Mirrors the registration reply: the constructor parses the text once with the shared Gson
 * instance, matching each field name to a JSON key.
 */
package com.netflix.mediaclient.service.msg;

import com.netflix.mediaclient.util.JsonHelper;

import java.util.List;

/**
 * The reply to the revokePushConsent mutation: data.revokePushConsent.infos, each with its success.
 */
public final class RevokePushConsentResponse {
    public final Root root;

    public RevokePushConsentResponse(String json) {
        this.root = JsonHelper.getGson().fromJson(json, Root.class);
    }

    public static final class Root {
        public Data data;
    }

    public static final class Data {
        /**
         * Null when the reply has no revokePushConsent key, since Gson sets only the keys it
         * finds.
         */
        public Result revokePushConsent;
    }

    public static final class Result {
        public List<Info> infos;
    }

    public static final class Info {
        public boolean success;
    }
}
