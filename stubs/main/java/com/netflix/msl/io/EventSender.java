// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A URL that MSL messages are exchanged with; each exchange opens a new connection. */
public interface EventSender {
    /** Sets the exchange timeout. */
    void JSONException(int timeout);

    /** Opens an exchange. */
    JSONException values() throws IOException;

    interface JSONException {
        /** The response. */
        InputStream AuthFailureError() throws IOException;

        /** The request. */
        OutputStream values() throws IOException;
    }
}
