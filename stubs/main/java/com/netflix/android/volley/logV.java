// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): the
// fork's dispatcher for one root URL, handed on to the served Volley 1.2.1's NetworkDispatcher.
package com.netflix.android.volley;

import java.util.concurrent.BlockingQueue;

public class logV extends getLogTag {
    /**
     * @param rootUrl the root URL the dispatcher serves; the stand-in does not use it.
     */
    public logV(BlockingQueue<Request<?>> queue, logVx network, valueOf cache, logIx delivery, String rootUrl) {
        super(queue, network, cache, delivery);
    }
}
