package com.netflix.mediaclient.servicemgr.interface_.user

/**
 * One profile of the signed-in account, with the gaming identity that selecting it gives.
 */
interface UserProfile {
    val profileGuid: String
    val profileName: String
    val avatarUrl: String?
    val isPrimaryProfile: Boolean
    val isProfilePinLocked: Boolean
    val isKidsProfile: Boolean
    val primaryLanguage: String?
    var gamerProfileId: String?
    var gamerAccessToken: String?
    var loggingId: String?
    var fullHandle: String?
    var ucid: String?
    var handleConfiguration: HandleConfiguration?
}
