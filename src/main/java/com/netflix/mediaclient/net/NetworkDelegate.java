package com.netflix.mediaclient.net;

/**
 * The network delegate that {@link HttpConnectionFactory} hands to each request queue it makes.
 * The SDK calls none of its members.
 */
public final class NetworkDelegate {
}
