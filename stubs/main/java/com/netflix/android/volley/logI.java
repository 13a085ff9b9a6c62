// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its request
// queue, handed on to the served Volley 1.2.1's RequestQueue (dispatchers, cache, network).
package com.netflix.android.volley;

import com.android.volley.ResponseDelivery;

public class logI extends com.android.volley.RequestQueue {
    /**
     * @param tag      the queue's name; the stand-in does not use it.
     * @param delegate the app's network delegate; the stand-in's queue does not consult it.
     */
    public logI(valueOf cache, logVx network, int threadPoolSize, ResponseDelivery delivery, String tag,
            Object delegate) {
        super(cache, network, threadPoolSize, delivery);
    }

    /** Starts the dispatchers. */
    public void AuthFailureError() {
        start();
    }

    /** Queues a request. */
    public <T> com.android.volley.Request<T> AuthFailureError(com.android.volley.Request<T> request) {
        return add(request);
    }
}
