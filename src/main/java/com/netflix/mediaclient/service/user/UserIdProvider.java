package com.netflix.mediaclient.service.user;

/**
 * Names the user a request is sent for.
 */
public interface UserIdProvider {
    String getUserId();
}
