/*
 * Wraps one batch of client-log events as an MSL request and reports the outcome with that same
 * batch.
 */
package com.netflix.mediaclient.service.logging;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.msl.request.MslRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a batch of client-log events, carried by MSL to the log path.
 */
final class ClientLogRequest extends MslRequest {
    interface Callback {
        void onUploaded(JSONArray events);

        void onUploadFailed(JSONArray events, Status status);
    }

    private final JSONArray events;
    private final Callback callback;

    /**
     * The callback gets back the very array passed in here, which lets a caller put a failed batch
     * back in its queue.
     */
    ClientLogRequest(JSONArray events, Callback callback) {
        this.events = events;
        this.callback = callback;
    }

    @Override
    public String getPath() {
        return "/ichnaea/cl2";
    }

    @Override
    public String getRequestBody() {
        try {
            // The body is the batch under a single key, for example {"events":[{...},{...}]}.
            return new JSONObject().put("events", events).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onResponse(Object response) {
        // Any response counts as success; its content is not looked at.
        callback.onUploaded(events);
    }

    @Override
    protected void onFailure(Status status) {
        callback.onUploadFailed(events, status);
    }
}
