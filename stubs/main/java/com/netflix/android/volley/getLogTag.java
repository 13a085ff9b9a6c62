// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its
// network dispatcher, handed on to the served Volley 1.2.1's NetworkDispatcher.
package com.netflix.android.volley;

import java.util.concurrent.BlockingQueue;

/** A thread that takes the queue's requests, runs them over the network and delivers the results. */
public class getLogTag extends com.android.volley.NetworkDispatcher {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public getLogTag(BlockingQueue<Request<?>> queue, logVx network, valueOf cache, logIx delivery) {
        super((BlockingQueue) queue, network, cache, delivery);
    }
}
