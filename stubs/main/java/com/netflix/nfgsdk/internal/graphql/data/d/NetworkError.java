// Stand-in for the renamed Volley fork's NetworkResponse (the fork placed it in this package; not
// served): hands on to the served Volley 1.2.1's NetworkResponse.
package com.netflix.nfgsdk.internal.graphql.data.d;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class NetworkError extends NetworkResponse {
    public NetworkError(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        super(statusCode, data, headers, notModified);
    }
}
