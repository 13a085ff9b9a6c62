/*
 * Holds one user profile for the UserProfile interface, filled either from a GraphQL profile
 * fragment or from a JSON object. toString writes it back to JSON under the same keys the JSON
 * constructor reads, so a profile can be stored as text and rebuilt. Missing flags default to
 * false and missing strings to null. The gamer id, gamer token, logging id, handle, ucid and
 * handle configuration have public setters; the fragment constructor leaves the gamer and logging
 * fields null.
 */
package com.netflix.mediaclient.service.webclient.model.leafs

import com.netflix.mediaclient.servicemgr.interface_.user.HandleConfiguration
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.internal.graphql.data.fragment.Request as ProfileFragment
import org.json.JSONObject

class ProfileData : UserProfile {
    private var profileGuidValue: String? = null
    private var profileNameValue: String? = null
    override var avatarUrl: String? = null
        private set
    override var isPrimaryProfile: Boolean = false
        private set
    override var isProfilePinLocked: Boolean = false
        private set
    override var isKidsProfile: Boolean = false
        private set
    override var gamerProfileId: String? = null
    override var gamerAccessToken: String? = null
    override var loggingId: String? = null
    override var primaryLanguage: String? = null
        private set
    override var fullHandle: String? = null
    override var ucid: String? = null
    override var handleConfiguration: HandleConfiguration? = null

    /**
     * Null flags in the fragment become false; avatar URL and full handle are null when any link
     * in their chain is null.
     */
    constructor(profile: ProfileFragment) {
        profileGuidValue = profile.guid
        ucid = profile.userId
        profileNameValue = profile.name
        isKidsProfile = profile.isKids ?: false
        isProfilePinLocked = profile.isPinLocked ?: false
        isPrimaryProfile = profile.isAccountOwner ?: false
        primaryLanguage = profile.primaryLanguage
        avatarUrl = profile.avatar?.url
        fullHandle = profile.publicIdentity?.handle?.fullHandle
        parseHandleConfiguration(profile.publicIdentityConfiguration)
    }

    /**
     * org.json's isNull is true both for an absent key and for JSON null, so a missing key just
     * leaves the default. A JSONException, for example when avatar is not an object, stops parsing
     * there: fields read before it keep their values and the rest keep their defaults.
     */
    constructor(json: JSONObject) {
        try {
            profileGuidValue = if (json.isNull("guid")) null else json.getString("guid")
            profileNameValue = if (json.isNull("name")) null else json.getString("name")
            isPrimaryProfile = if (json.isNull("isPrimary")) false else json.getBoolean("isPrimary")
            isProfilePinLocked = if (json.isNull("isPinLocked")) false else json.getBoolean("isPinLocked")
            isKidsProfile = if (json.isNull("isKids")) false else json.getBoolean("isKids")
            val avatarObj = if (json.isNull("avatar")) null else json.getJSONObject("avatar")
            if (avatarObj != null) {
                avatarUrl = if (avatarObj.isNull("url")) null else avatarObj.getString("url")
            }
            gamerProfileId = if (json.isNull("profileGamingId")) null else json.getString("profileGamingId")
            gamerAccessToken = if (json.isNull("gamerAccessToken")) null else json.getString("gamerAccessToken")
            loggingId = if (json.isNull("profileLoggingId")) null else json.getString("profileLoggingId")
            primaryLanguage = if (json.isNull("primaryLanguage")) null else json.getString("primaryLanguage")
            fullHandle = if (json.isNull("fullHandle")) null else json.getString("fullHandle")
            ucid = if (json.isNull("ucid")) null else json.getString("ucid")

            val handleConfigurationObj = if (json.isNull("handleConfiguration")) null else json.getJSONObject("handleConfiguration")
            if (handleConfigurationObj != null) {
                // -1 marks a missing length.
                val minLength = if (handleConfigurationObj.isNull("minHandleLength")) -1 else handleConfigurationObj.getInt("minHandleLength")
                val maxLength = if (handleConfigurationObj.isNull("maxHandleLength")) -1 else handleConfigurationObj.getInt("maxHandleLength")
                val pattern = if (handleConfigurationObj.isNull("handlePattern")) null else handleConfigurationObj.getString("handlePattern")
                val isHandleRequired = if (handleConfigurationObj.isNull("isHandleRequired")) false else handleConfigurationObj.getBoolean("isHandleRequired")

                // The assert runs only when JVM assertions are enabled. Otherwise -1 lengths pass
                // into HandleConfiguration, and a missing pattern reaches pattern!! and throws a
                // NullPointerException that the JSONException catch does not handle.
                assert(minLength >= 0 && maxLength >= 0 && pattern != null) { "Invalid handle configuration in handle configuration JSON object $handleConfigurationObj" }
                handleConfiguration = HandleConfiguration(minLength, maxLength, pattern!!, isHandleRequired)
            }
        } catch (e: org.json.JSONException) {
        }
    }

    /**
     * Throws NullPointerException when the guid was null in the fragment or absent from the JSON;
     * toString calls it too.
     */
    override val profileGuid: String
        get() = profileGuidValue!!

    override val profileName: String
        get() = profileNameValue!!

    /**
     * guid and name are written first, and if either is null the exception escapes the
     * JSONException catch. Optional strings are written only when StringUtils.isNotBlank accepts
     * them, so a rejected value reads back as null. ucid is checked only for null, so an empty
     * ucid is kept.
     */
    override fun toString(): String {
        val json = JSONObject()
        try {
            json.put("guid", profileGuid)
            if (StringUtils.isNotBlank(gamerProfileId)) {
                json.put("profileGamingId", gamerProfileId)
            }
            if (StringUtils.isNotBlank(loggingId)) {
                json.put("profileLoggingId", loggingId)
            }
            if (StringUtils.isNotBlank(gamerAccessToken)) {
                json.put("gamerAccessToken", gamerAccessToken)
            }
            json.put("name", profileName)
            json.put("isPrimary", isPrimaryProfile)
            json.put("isPinLocked", isProfilePinLocked)
            json.put("isKids", isKidsProfile)
            if (StringUtils.isNotBlank(primaryLanguage)) {
                json.put("primaryLanguage", primaryLanguage)
            }
            if (StringUtils.isNotBlank(avatarUrl)) {
                // The avatar object is attached before its url is set, which works because put
                // keeps a reference to the same object.
                val avatar = JSONObject()
                json.put("avatar", avatar)
                avatar.put("url", avatarUrl)
            }
            if (StringUtils.isNotBlank(fullHandle)) {
                json.put("fullHandle", fullHandle)
            }
            if (ucid != null) {
                json.put("ucid", ucid)
            }

            // The four keys match those the JSON constructor reads, so the configuration survives
            // a round trip.
            if (handleConfiguration != null) {
                val handleConfigurationObj = JSONObject()
                handleConfigurationObj.put("minHandleLength", handleConfiguration!!.minLength)
                handleConfigurationObj.put("maxHandleLength", handleConfiguration!!.maxLength)
                handleConfigurationObj.put("handlePattern", handleConfiguration!!.pattern)
                handleConfigurationObj.put("isHandleRequired", handleConfiguration!!.isHandleRequired)
                json.put("handleConfiguration", handleConfigurationObj)
            }
        } catch (e: org.json.JSONException) {
        }
        return json.toString()
    }

    /**
     * Any null step in the chain returns early and leaves handleConfiguration unchanged, which is
     * null for a newly built fragment profile.
     */
    private fun parseHandleConfiguration(response: ProfileFragment.PublicIdentityConfiguration?) {
        if (response == null)
            return
        val nfGAccountHandleConfiguration = response
            .onUPIConfiguration
            ?.handleConfiguration
            ?: return
        val handleConfig = nfGAccountHandleConfiguration.onUPIHandleConfiguration ?: return
        // The configuration is only set when both lengths and the pattern are present.
        if (handleConfig.handleMinLength != null && handleConfig.handleMaxLength != null && handleConfig.handlePattern != null)
            handleConfiguration = HandleConfiguration(
                handleConfig.handleMinLength!!,
                handleConfig.handleMaxLength!!,
                handleConfig.handlePattern!!,
                handleConfig.isHandleRequired
            )
    }

}
