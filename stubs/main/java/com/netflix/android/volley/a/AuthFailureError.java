// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): a type that
// com.netflix.mediaclient.common.NetworkHelper hands to the MSL layer; nothing reads it.
package com.netflix.android.volley.a;

public class AuthFailureError {
}
