// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its
// response delivery, handed on to the served Volley 1.2.1's ExecutorDelivery.
package com.netflix.android.volley;

import android.os.Handler;

/** Delivers responses and errors on the handler's thread. */
public class values extends com.android.volley.ExecutorDelivery {
    public values(Handler handler) {
        super(handler);
    }
}
