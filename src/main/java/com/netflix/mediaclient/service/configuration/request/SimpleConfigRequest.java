/*
 * Fetches configuration through the MSL path of BaseConfigRequest for a given key list and reports
 * the result to a ConfigCallback. parseResponse hands the body to ConfigParser; onResponse passes
 * the ConfigData with OK status, and onError logs an ErrorOccurred event before passing null data
 * and the failing status. The Context argument is not stored.
 */
package com.netflix.mediaclient.service.configuration.request;

import android.content.Context;

import com.netflix.android.volley.VolleyError;
import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.model.ConfigCallback;
import com.netflix.mediaclient.service.configuration.crypto.ConfigData;

import java.util.List;

final class SimpleConfigRequest extends BaseConfigRequest {
    private final ConfigCallback listener;
    private final List<String> requestKeys;

    SimpleConfigRequest(Context context, List<String> requestKeys, ConfigCallback listener) {
        this.requestKeys = requestKeys;
        this.listener = listener;
    }

    @Override
    public final List<String> getRequestKeys() {
        return this.requestKeys;
    }

    @Override
    public final Object parseResponse(String json) throws VolleyError {
        return ConfigParser.parseConfig(json);
    }

    @Override
    public final void onResponse(Object obj) {
        // The object is the ConfigData that parseResponse produced, so this cast relies on that
        // method running first.
        ConfigData response = (ConfigData) obj;
        if (this.listener != null) {
            this.listener.onConfigFetched(response, CommonStatus.OK);
        }
    }

    @Override
    public final void onError(Status status) {
        // The logged error carries the status code's enum name and its numeric value, and the
        // callback, when set, receives null data so it can tell failure apart from success.
        Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.config, new com.netflix.cl.model.game.Error(status.getStatusCode().name(), String.valueOf(status.getStatusCode().getValue()), null, null)));
        if (this.listener != null) {
            this.listener.onConfigFetched(null, status);
        }
    }
}
