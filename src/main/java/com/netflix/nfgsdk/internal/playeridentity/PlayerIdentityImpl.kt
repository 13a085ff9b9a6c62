/*
 * Wraps a ucid and an optional public handle as a PlayerIdentity, and its getters return both
 * unchanged.
 */
package com.netflix.nfgsdk.internal.playeridentity

import com.netflix.android.api.player.PlayerIdentity

internal class PlayerIdentityImpl(
    private val ucid: String,
    private val publicHandle: String?,
) : PlayerIdentity {

    override fun getPlayerId(): String = ucid
    override fun getHandle(): String? = publicHandle
}
