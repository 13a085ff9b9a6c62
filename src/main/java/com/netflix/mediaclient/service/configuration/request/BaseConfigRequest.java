/*
 * Pins the shared parts of MSL configuration requests: the masterConfig path, the CONFIG request
 * type, auth data from the device config and the HIGH value of Request.valueOf. Subclasses supply
 * the request keys, response parsing and callbacks, while this class merges the device config's
 * headers into whatever the parent returns.
 */
package com.netflix.mediaclient.service.configuration.request;

import com.netflix.android.volley.AuthFailureError;
import com.netflix.android.volley.Request;
import com.netflix.mediaclient.common.NetworkHelper;
import com.netflix.mediaclient.net.NetworkRequestType;
import com.netflix.mediaclient.service.msl.request.MslRequest;

import java.util.HashMap;
import java.util.Map;

abstract class BaseConfigRequest<T> extends MslRequest {
    @Override
    public final String getPath() {
        return "/android/samurai/masterConfig";
    }

    @Override
    public final void setupAuth() {
        setAuthData(serviceAgent.getDeviceConfig().getAuthData(null));
    }

    @Override
    public final Object getRequestType() {
        return NetworkRequestType.CONFIG;
    }

    @Override
    public final Map<String, String> getLogTag() throws AuthFailureError {
        // The parent may return null, so a fresh map is used instead; the routing header and
        // addExtras then write into that same map.
        Map<String, String> netflixHeaders = super.getLogTag();
        netflixHeaders = netflixHeaders == null ? new HashMap<>() : netflixHeaders;
        NetworkHelper.putRoutingHeader(context, netflixHeaders);
        addExtras(netflixHeaders);
        return netflixHeaders;
    }

    @Override
    public final Request.valueOf logIx() {
        return Request.valueOf.HIGH;
    }

    @Override
    public final Map<String, String> logVx() throws AuthFailureError {
        // When the parent gives no headers, the device config's map itself is returned rather than
        // a copy; otherwise its entries are copied in, overwriting any parent value under the same
        // key.
        Map<String, String> headers = super.logVx();
        Map<String, String> deviceHeaders = serviceAgent.getDeviceConfig().getDeviceHeaders();
        if (headers == null) {
            headers = deviceHeaders;
        } else {
            headers.putAll(deviceHeaders);
        }
        return headers;
    }
}
