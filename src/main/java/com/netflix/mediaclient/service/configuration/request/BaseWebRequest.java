package com.netflix.mediaclient.service.configuration.request;

import android.content.Context;
import android.os.Build;

import com.netflix.mediaclient.common.NetworkHelper;
import com.netflix.mediaclient.service.webclient.volley.VolleyWebClientRequest;
import com.netflix.mediaclient.util.DeviceUtils;
import com.netflix.mediaclient.util.MultiValueMap;
import com.netflix.mediaclient.util.UrlUtils;

import java.util.List;

/**
 * A web request whose URL carries its query: the device's category and API level, the device's
 * model, the request's configuration keys, the ESN parameter and what the subclass adds.
 */
abstract class BaseWebRequest extends VolleyWebClientRequest {
    protected final Context context;

    BaseWebRequest(Context context) {
        this.context = context;
    }

    /** The ESN as a query parameter ("&esn=..."), or null when there is none. */
    public abstract String getEsnParam();

    public abstract List<String> getConfigKeys();

    public abstract Object getNetworkRequestType();

    public abstract boolean reinitForVppa();

    /** The query that names the device: its category and API level. */
    protected final String getBaseQuery() {
        return UrlUtils.buildParam("device", DeviceUtils.getDeviceTypeName(context), "&")
                + UrlUtils.buildParam("api", String.valueOf(Build.VERSION.SDK_INT), "&");
    }

    /** The parameters every request sends, a name with each of its values: the device's maker and model. */
    static MultiValueMap<String, String> getQueryParams() {
        MultiValueMap<String, String> params = new MultiValueMap<>();
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        return params;
    }

    /** Adds each configuration key as a "keys" parameter. */
    protected final void appendExtraParams(StringBuilder url) {
        List<String> keys = getConfigKeys();
        if (keys != null) {
            for (String key : keys) {
                url.append(UrlUtils.buildParam("keys", NetworkHelper.encodeUrl(key), "&"));
            }
        }
    }
}
