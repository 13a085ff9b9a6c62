/*
 * Fetches configuration over a web request and reports the outcome to a ConfigCallback. getUrl
 * builds the query from the base query, the shared query params, an optional esn taken from the
 * ConfigurationAgent's ESN provider and any extra params; parseResult hands the body to
 * ConfigParser. onSuccess passes the parsed ConfigData with OK status, while onFailure logs an
 * ErrorOccurred event and passes null data with the failing status. A null callback is skipped in
 * both cases.
 */
package com.netflix.mediaclient.service.configuration.request;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.common.NetworkHelper;
import com.netflix.mediaclient.net.NetworkRequestType;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.model.ConfigCallback;
import com.netflix.mediaclient.service.configuration.crypto.ConfigData;
import com.netflix.mediaclient.util.MultiValueMap;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.UrlUtils;

import java.net.URLEncoder;
import java.util.List;

public final class ConfigurationRequest extends BaseWebRequest {
    private ConfigurationAgent configurationAgent;
    private final ConfigCallback listener;
    private boolean pending;
    private List<String> requestKeys;

    /**
     * The key list is kept by reference and returned as is from getConfigKeys.
     */
    public ConfigurationRequest(Context context, ConfigurationAgent msl, List<String> keys, ConfigCallback callback) {
        super(context);
        this.configurationAgent = msl;
        this.requestKeys = keys;
        this.pending = false;
        this.listener = callback;
    }

    // Builds the request URL: host, method, base query, encoded params, esn and extra params.
    @Override
    public final String getUrl(String host) {
        // Holds the base query string, appended right after the method parameter.
        String deviceCategoryName = getBaseQuery();
        StringBuilder urlStr = new StringBuilder(host);
        urlStr.append(UrlUtils.buildParam("method", "get", "?"));
        urlStr.append(deviceCategoryName);
        MultiValueMap<String, String> params = (MultiValueMap) BaseWebRequest.getQueryParams();
        // Each value of a multi-valued key becomes its own parameter, encoded with the
        // single-argument URLEncoder.encode.
        for (String key : params.keySet()) {
            for (String value : params.getCollection(key)) {
                urlStr.append(UrlUtils.buildParam(key, URLEncoder.encode(value), "&"));
            }
        }
        String esn = getEsnParam();
        // getEsnParam returns null when no provider or esn exists, so the esn part is skipped
        // rather than appending "null".
        if (StringUtils.isNotBlank(esn)) {
            urlStr.append(esn);
        }
        appendExtraParams(urlStr);
        return urlStr.toString();
    }

    @Override
    public final void onSuccess(Object obj) {
        // The object is the ConfigData built by parseResult; any other type would make this cast
        // throw.
        ConfigData response = (ConfigData) obj;
        if (this.listener != null) {
            this.listener.onConfigFetched(response, CommonStatus.OK);
        }
    }

    @Override
    public final Object parseResult(String str) throws com.netflix.android.volley.VolleyError {
        return ConfigParser.parseConfig(str);
    }

    @Override
    public final Object getNetworkRequestType() {
        return NetworkRequestType.CONFIG;
    }

    @Override
    public final boolean reinitForVppa() {
        return false;
    }

    @Override
    public final String getEsnParam() {
        // Builds "&esn=" plus the URL-encoded esn; for an esn of "ABC" the result is "&esn=ABC".
        // It returns null when the provider or its esn is null.
        if (this.configurationAgent.getEsnProvider() != null) {
            String esn = this.configurationAgent.getEsnProvider().getEsn();
            if (esn != null) {
                String esn2 = NetworkHelper.encodeUrl(esn);
                return "&".concat(String.valueOf("esn")).concat(String.valueOf("=")).concat(String.valueOf(esn2));
            }
        }
        return null;
    }

    @Override
    public final List<String> getConfigKeys() {
        return this.requestKeys;
    }

    @Override
    public final void onFailure(Status status) {
        // The logged error carries the status code's enum name and its numeric value as a string,
        // with the remaining two fields left null.
        Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.config, new com.netflix.cl.model.game.Error(status.getStatusCode().name(), String.valueOf(status.getStatusCode().getValue()), null, null)));
        if (this.listener != null) {
            this.listener.onConfigFetched(null, status);
        }
    }
}
