/*
 * Maps GraphQL account data into app models: an account fragment becomes an account info object,
 * and its profile entries become user profiles checked against the owner guid.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.service.webclient.model.leafs.ProfileData as UserProfileImpl
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields as ProfileFragment
import com.netflix.nfgsdk.internal.graphql.data.adapter.AccountData as AccountInfo
import kotlin.jvm.JvmStatic

/**
 * Converts GraphQL account fragments into app models.
 */
object ProfileConverter {
    @JvmStatic
    fun toAccountInfo(account: ProfileFragment): AccountInfo {
        // Passes the profile list through as is, without converting its entries.
        return AccountInfo(account.ownerGuid,
                account.profiles
        )
    }

    @JvmStatic
    fun toUserProfiles(profiles: List<ProfileFragment.Profile>, ownerGuid: String): List<UserProfile> {
        val userProfiles: MutableList<UserProfile> = ArrayList()
        for (profile in profiles) {
            val accountFragment = profile.profileFields
            // A profile is the primary one when its guid equals the owner guid; the assert,
            // checked only when JVM assertions are enabled, requires the account-owner flag to
            // agree.
            val isPrimaryProfile = accountFragment.guid == ownerGuid
            assert(isPrimaryProfile == accountFragment.isAccountOwner) { "primaryProfile " + isPrimaryProfile + " is not equal to isAccountOwner " + accountFragment.isAccountOwner }
            userProfiles.add(UserProfileImpl(accountFragment))
        }
        return userProfiles
    }
}
