// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its
// network interface, handed on to the served Volley 1.2.1's.
package com.netflix.android.volley;

public interface logVx extends com.android.volley.Network {
}
