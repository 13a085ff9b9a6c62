// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.b;

/** The other entity authentication schemes. */
public final class Request extends ServerError {
    public static final ServerError ParseError = new Request("ParseError");
    public static final ServerError JSONException = new Request("JSONException");
    public static final ServerError Request$ResourceLocationType = new Request("Request$ResourceLocationType");

    private Request(String name) {
        super(name);
    }
}
