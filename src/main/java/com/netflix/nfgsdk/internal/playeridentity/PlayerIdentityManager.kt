/*
 * Answers player identity requests for the SDK once the platform has handed over a user agent.
 * Construction registers a platform init callback that stores the agent. Until that callback
 * fires, both lookups fail fast: the batch lookup returns an error result and the current-player
 * lookup returns null. A batch lookup builds a fetcher and runs it on an IO coroutine. Every
 * outcome, including a thrown exception, is posted to the callback on the main thread. The current
 * player is read straight from the agent's current profile, with no network call.
 */
package com.netflix.nfgsdk.internal.playeridentity

import android.util.Log
import com.netflix.android.api.player.NetflixPlayerIdentity
import com.netflix.android.api.player.NetflixPlayerIdentity.GetPlayerIdentitiesCallback
import com.netflix.android.api.player.NetflixPlayerIdentity.GetPlayerIdentitiesResult
import com.netflix.android.api.player.PlayerIdentity
import com.netflix.android.api.player.RequestStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.PlatformReadyCallback
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdkImpl
import com.netflix.nfgsdk.internal.playeridentity.network.PlayerIdentitiesFetcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class PlayerIdentityManager(sdk: NetflixSdkImpl) : NetflixPlayerIdentity {

    companion object {
        private const val TAG = "nf_NetflixPlayerIdentityImpl"
    }

    /**
     * Stays null if platform initialization fails, because onFailed only logs.
     */
    private var userAgent: UserAgent? = null

    init {
        sdk.platform.addInitCallback(object : PlatformReadyCallback {
            override fun onReady(agent: UserAgent) {
                userAgent = agent
            }

            override fun onFailed(status: Status) {
                Log.e(TAG, "onInitializationFailed $status")
            }
        })
    }

    override fun getPlayerIdentities(
        playerIds: List<String>,
        callback: GetPlayerIdentitiesCallback
    ) {
        // Even without an agent the caller still gets an answer, carrying
        // ERROR_PLATFORM_NOT_INITIALIZED and no description.
        val ua = userAgent ?: return deliver(
            callback,
            createResult(RequestStatus.ERROR_PLATFORM_NOT_INITIALIZED, null)
        )
        val fetcher = PlayerIdentitiesFetcher(ua, playerIds)
        // A fresh IO scope is used for each request. Any exception escaping fetchIdentities
        // reaches this handler and becomes ERROR_UNKNOWN, so the caller is still answered.
        CoroutineScope(Dispatchers.IO).launch(
            CoroutineExceptionHandler { _, _ ->
                deliver(callback, createResult(RequestStatus.ERROR_UNKNOWN, null))
            }
        ) {
            deliver(callback, fetcher.fetchIdentities())
        }
    }

    /** Returns null until a user agent with a current profile that has a ucid is available. */
    override fun getCurrentPlayer(): PlayerIdentity? {
        // Each step can end in null: no agent yet, no current profile, or a profile without a
        // ucid.
        val ua = userAgent ?: return null
        val profile = ua.currentProfile ?: return null
        // A profile with no ucid yields null rather than an identity with a missing id. The handle
        // may still be null.
        return PlayerIdentityImpl(ucid = profile.ucid ?: return null, publicHandle = profile.fullHandle)
    }

    private fun createResult(status: RequestStatus, description: String?) =
        GetPlayerIdentitiesResult().apply {
            this.status = status
            this.description = description
        }

    private fun deliver(
        callback: GetPlayerIdentitiesCallback,
        result: GetPlayerIdentitiesResult
    ) {
        // Delivery hops to the main dispatcher, so callbacks run there rather than on the IO
        // thread that did the fetch.
        MainScope().launch {
            callback.onGetPlayerIdentities(result)
        }
    }
}
