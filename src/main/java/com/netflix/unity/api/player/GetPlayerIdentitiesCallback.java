/*
 * Carries the answer to a player lookup back to the game: one Result holding a status value, a
 * description and a list of per-player entries.
 */
package com.netflix.unity.api.player;

import com.netflix.android.api.player.NetflixPlayerIdentity;
import com.netflix.android.api.player.PlayerIdentity;
import com.netflix.android.api.player.PlayerIdentityStatus;

import java.util.List;

/**
 * What the game hands in to receive the players it looked up.
 */
public interface GetPlayerIdentitiesCallback {
    void onGetPlayerIdentities(Result result);

    final class Result {
        public final int status;
        public final String description;
        public final List<PlayerIdentityResult> identities;

        public Result(int status, String description, List<PlayerIdentityResult> identities) {
            this.status = status;
            this.description = description;
            this.identities = identities;
        }
    }

    final class PlayerIdentityResult {
        public final String playerId;
        public final PlayerIdentity playerIdentity;
        public final PlayerIdentityStatus status;

        /**
         * Pairs the looked-up id with the identity and status copied out of the platform's result,
         * so the game reads them as plain fields.
         */
        public PlayerIdentityResult(String playerId, NetflixPlayerIdentity.PlayerIdentityResult result) {
            this.playerId = playerId;
            this.playerIdentity = result.playerIdentity;
            this.status = result.status;
        }
    }
}
