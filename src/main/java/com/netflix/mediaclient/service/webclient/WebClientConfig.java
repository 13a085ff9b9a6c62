package com.netflix.mediaclient.service.webclient;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where the backend is: its base URL, from the app's manifest meta-data "SdkEndpointUrl", and the
 * URL of each path under it. A path can be sent elsewhere by meta-data named "SdkEndpointUrl:"
 * followed by the path.
 */
public final class WebClientConfig {
    static final String BASE_URL_KEY = "SdkEndpointUrl";

    private final Bundle metaData;

    public WebClientConfig(Context context) {
        this.metaData = metaData(context);
    }

    public URL getBaseUrl() {
        return toUrl(metaData.getString(BASE_URL_KEY));
    }

    public boolean isOverridden(String path) {
        return metaData.getString(BASE_URL_KEY + ":" + path) != null;
    }

    /** The URL of the path, as text. */
    public String getEndpoint(String path) {
        String override = metaData.getString(BASE_URL_KEY + ":" + path);
        return override != null ? override : getBaseUrl() + path;
    }

    public URL getUrl(String path) {
        return toUrl(getEndpoint(path));
    }

    public URL getUrlForPath(String path) {
        return getUrl(path);
    }

    static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    private static URL toUrl(String url) {
        if (url == null) {
            throw new IllegalStateException("No backend URL: the manifest meta-data " + BASE_URL_KEY + " is missing");
        }
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Bad backend URL: " + url, e);
        }
    }
}
