package com.netflix.mediaclient.util;

/**
 * What the MSL client holds at one moment: whether it has a master token, and how many user ID
 * tokens.
 */
public final class ClientState {
    public final boolean hasMasterToken;
    public final int userIdTokenCount;

    public ClientState(boolean hasMasterToken, int userIdTokenCount) {
        this.hasMasterToken = hasMasterToken;
        this.userIdTokenCount = userIdTokenCount;
    }
}
