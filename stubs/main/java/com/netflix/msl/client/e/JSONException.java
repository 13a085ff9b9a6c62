// Stand-in for the MSL core library (the maker's, not served): its HTTP connection interface,
// under the name the code uses.
package com.netflix.msl.client.e;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface JSONException {
    /** The response headers. */
    Map<String, List<String>> values();

    /** The request body, to be written before the response is read. */
    OutputStream NetworkError() throws IOException;

    /** The response body. */
    InputStream JSONException();

    /** Closes the connection. */
    void AuthFailureError();
}
