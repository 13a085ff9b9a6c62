package com.netflix.mediaclient.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP connections that the MSL Volley stack sends plain requests over.
 */
public interface MslHttpClient {
    /** A bare connection to the URL. */
    HttpURLConnection openConnection(URL url) throws IOException;
}
