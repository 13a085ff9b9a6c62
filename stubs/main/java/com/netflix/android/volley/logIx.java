// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its
// response delivery interface, handed on to the served Volley 1.2.1's.
package com.netflix.android.volley;

public interface logIx extends com.android.volley.ResponseDelivery {
}
