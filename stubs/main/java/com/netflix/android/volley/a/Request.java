// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its cache that keeps
// nothing, handed on to the served Volley 1.2.1's NoCache.
package com.netflix.android.volley.a;

public class Request extends com.android.volley.toolbox.NoCache implements com.netflix.android.volley.valueOf {
}
