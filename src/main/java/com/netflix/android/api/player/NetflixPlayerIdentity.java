/*
 * The current player is returned directly, while others are looked up by id and answered through
 * the callback. The result carries an overall status and a description, plus a map of per-player
 * results, each with its identity and its own status.
 */
package com.netflix.android.api.player;

import java.util.List;
import java.util.Map;

/**
 * Looks players up: the current one and others by id.
 */
public interface NetflixPlayerIdentity {
    PlayerIdentity getCurrentPlayer();

    void getPlayerIdentities(List<String> playerIds, GetPlayerIdentitiesCallback callback);

    interface GetPlayerIdentitiesCallback {
        void onGetPlayerIdentities(GetPlayerIdentitiesResult result);
    }

    final class GetPlayerIdentitiesResult {
        public RequestStatus status;
        public String description;
        public Map<String, PlayerIdentityResult> identities;
    }

    final class PlayerIdentityResult {
        public PlayerIdentity playerIdentity;
        public PlayerIdentityStatus status;
    }
}
