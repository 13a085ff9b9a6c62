package com.netflix.nfgsdk.internal.session;

/**
 * The game session as the sign-in check reads it: whether the last access check denied the player.
 */
public interface Session {
    boolean isNgpAccessDenied();

    String getLogTag();
}
