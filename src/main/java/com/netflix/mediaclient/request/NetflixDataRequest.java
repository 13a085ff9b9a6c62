package com.netflix.mediaclient.request;

/**
 * A request that an agent hands the network agent to send: one carried by MSL, or a web request.
 */
public interface NetflixDataRequest {
}
