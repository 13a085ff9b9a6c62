/*
 * Stateless helpers used when the platform is ready. buildState turns the user agent's current
 * profile and app language into a new NetflixSdkState. processIntent pulls a deep link and its
 * source from the launching intent and adds them to logging context, using appendSource and
 * getSourceParams as helpers.
 */
package com.netflix.nfgsdk.internal;

import android.content.Intent;
import android.net.Uri;

import com.netflix.android.api.netflixsdk.Locale;
import com.netflix.android.api.netflixsdk.NetflixProfile;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.cl.Logger;
import com.netflix.cl.model.context.DeepLinkInput;
import com.netflix.cl.model.context.DeepLinkSharedContext;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

import java.util.List;

final class SdkStateHelper {
    /**
     * prevState must not be null, because its current profile becomes the result's previous
     * profile.
     */
    static NetflixSdkState buildState(UserAgent userAgent, NetflixSdkState prevState) {
        NetflixProfile currentProfile = null;
        UserProfile userProfile = userAgent.getCurrentProfile();
        if (userProfile != null) {
            currentProfile = new NetflixProfile();
            currentProfile.gamerProfileId = userProfile.getGamerProfileId();
            currentProfile.loggingId = userProfile.getLoggingId();
            currentProfile.netflixAccessToken = userProfile.getGamerAccessToken();

            String language = userAgent.getCurrentAppLanguage();
            Locale locale = new Locale();

            if (language != null) {
                // Example: "pt-BR" gives language pt and country BR, and "sr-Latn-RS" fills all
                // three fields in order. Four or more parts leave all three fields null.
                String[] arr = language.split("-");
                if (arr.length == 1) {
                    locale.language = arr[0];
                } else if (arr.length == 2) {
                    locale.language = arr[0];
                    locale.country = arr[1];
                } else if (arr.length == 3) {
                    locale.language = arr[0];
                    locale.country = arr[1];
                    locale.variant = arr[2];
                }
            }

            // Chinese and Cantonese codes get a script suffix: zh with country TW becomes zh-Hant,
            // and with country CN becomes zh-Hans. A missing country becomes the string "null",
            // which falls to the default and gives Hans.
            if (locale.language != null
                    && (locale.language.equalsIgnoreCase("zh") || locale.language.equalsIgnoreCase("yue"))) {
                switch (String.valueOf(locale.country).toUpperCase()) {
                    case "AU":
                    case "BN":
                    case "HK":
                    case "ID":
                    case "MO":
                    case "TW":
                    case "US":
                    case "VN":
                        locale.language += "-Hant";
                        break;
                    default:
                        locale.language += "-Hans";
                }
            }
            currentProfile.locale = locale;
        }

        // With no current profile the result's current profile is null, but the previous profile
        // is still carried over.
        return new NetflixSdkState(currentProfile, prevState.currentProfile);
    }

    private static void appendSource(StringBuilder sb, Uri uri, String source) {
        if (StringUtils.isNotBlank(source)) {
            // append the source to the deeplink
            if (uri != null) {
                if (!StringUtils.isBlankString(uri.getQuery())) {
                    sb.append("&");
                } else {
                    // no previous query
                    sb.append("?");
                }
            }
            sb.append("source=").append(source);
        }
    }

    static void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        com.netflix.msl.io.DeepLinkSharedContext data = com.netflix.msl.io.DeepLinkSharedContext.fromIntent(intent);
        Uri uri = intent.getData();
        StringBuilder sb;
        if (uri != null) {
            sb = new StringBuilder(String.valueOf(uri));
        } else {
            sb = new StringBuilder();
        }
        // A source from the shared context takes priority; otherwise the first source query value
        // of the URI is used.
        if (data != null && StringUtils.isNotBlank(data.source)) {
            appendSource(sb, uri, data.source);
        } else {
            List<String> list = getSourceParams(uri);
            if (list != null && list.size() > 0) {
                appendSource(sb, uri, list.get(0));
            }
        }
        String deepLink = sb.toString();
        // Nothing is logged when there is neither a URI nor a source.
        if (StringUtils.isNotBlank(deepLink)) {
            Logger.INSTANCE.addContext(new DeepLinkInput(deepLink, 1.0));
        }
        // The shared context's uuid is logged even when no deep link string was built.
        if (data != null) {
            Logger.INSTANCE.addContext(new DeepLinkSharedContext(
                    data.uuid));
        }
    }

    private static List<String> getSourceParams(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any throwable yields null, which processIntent treats as no source. For example, Android
        // throws UnsupportedOperationException for non-hierarchical URIs.
        try {
            return uri.getQueryParameters("source");
        } catch (Throwable th) {
            return null;
        }
    }
}
