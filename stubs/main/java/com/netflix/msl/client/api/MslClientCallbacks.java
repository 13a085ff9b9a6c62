// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.api;

import com.netflix.msl.keys.KeyScheme;

/**
 * What the app gives the MSL client: its crypto, where its stores are kept, its transport, the
 * user's credentials, and what it does on the client's events (the client's callbacks).
 */
public interface MslClientCallbacks extends com.netflix.msl.client.c.NoConnectionError {
    CryptoProvider getDefaultCryptoProvider();

    MslStoreStorage getStoreStorage();

    String resolveEsn(String esn);

    CryptoProvider getCryptoProvider(String keyExchangeScheme);

    MslTransport getTransport();

    String getStoredProfileId();

    String getUserCredentials();

    String getCurrentProfileGuid();

    void reportError(String message);

    void clearCookies();

    void handleProfileGuid(String guid);

    void onEsnMigrationNeeded();

    void requestLogout();

    KeyScheme getDefaultKeyScheme();
}
