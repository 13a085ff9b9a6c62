// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its network
// response, under the name the code uses, handed on to the served Volley 1.2.1's NetworkResponse.
package com.netflix.nfgsdk.internal.graphql.data.http;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpResponse extends NetworkResponse {
    @SuppressWarnings("deprecation")
    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers) {
        super(statusCode, data, headers, false);
    }
}
