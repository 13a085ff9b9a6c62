/*
 * Fans each request callback out to the filters in handlers, calling a filter's listener only when
 * the filter matches the request. handlers is static, so all dispatcher instances share it. As a
 * CopyOnWriteArrayList, each loop walks a snapshot, so filters added or removed meanwhile neither
 * break nor join a dispatch already running.
 */
package com.netflix.mediaclient.service.network;

import android.content.Context;

import com.netflix.android.volley.VolleyError;
import com.netflix.nfgsdk.internal.graphql.data.http.HttpResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RequestListenerDispatcher extends RequestHandler {
    private static final List<RequestFilter> handlers = new CopyOnWriteArrayList();

    static class RequestFilter {
        private RequestListener listener;
        private List<Class> requestClasses;

        // A filter without request classes matches every request.
        public boolean matches(com.netflix.android.volley.Request<?> request) {
            if (this.requestClasses == null || this.requestClasses.isEmpty()) {
                return true;
            }
            boolean matched = false;
            for (Class requestClass : this.requestClasses) {
                // isInstance also accepts subclasses, so a filter listing class A matches an
                // instance of any subclass of A; the loop keeps going after a hit without changing
                // the result.
                if (requestClass.isInstance(request)) {
                    matched = true;
                }
            }
            return matched;
        }
    }

    public RequestListenerDispatcher(Context context, com.netflix.android.volley.a.JSONException stack) {
        super(context, stack);
    }

    @Override
    public final void onRequestError(com.netflix.android.volley.Request<?> request, VolleyError volleyError) {
        for (RequestFilter requestFilter : handlers) {
            if (requestFilter.matches(request)) {
                requestFilter.listener.onRequestError(request, volleyError);
            }
        }
    }

    @Override
    public final void onRequestStart(com.netflix.android.volley.Request<?> request) {
        for (RequestFilter requestFilter : handlers) {
            if (requestFilter.matches(request)) {
                requestFilter.listener.onRequestStart(request);
            }
        }
    }

    @Override
    public final void onResponse(com.netflix.android.volley.Request<?> request, HttpResponse response) {
        for (RequestFilter requestFilter : handlers) {
            if (requestFilter.matches(request)) {
                requestFilter.listener.onResponse(request, response);
            }
        }
    }

    /**
     * Overrides the empty RequestHandler version, so headers passed to NetworkError reach the
     * matching listeners as well.
     */
    @Override
    public final void onRequestHeaders(com.netflix.android.volley.Request<?> request, Map<String, String> map) {
        for (RequestFilter requestFilter : handlers) {
            if (requestFilter.matches(request)) {
                requestFilter.listener.onRequestHeaders(request, map);
            }
        }
    }
}
