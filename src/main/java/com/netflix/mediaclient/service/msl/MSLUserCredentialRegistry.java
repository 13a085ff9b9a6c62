package com.netflix.mediaclient.service.msl;

/**
 * The MSL credentials of the signed-in user.
 */
public interface MSLUserCredentialRegistry {
    String getUserId();

    String getCredentials();
}
