/*
 * Turns server-side failure reasons, given as strings or generated enums, into ErrorStatus objects
 * that carry a StatusCode. Each builder has a fallback code for reasons it does not recognise.
 * Three builders also attach a localized string when one is present, through values(...) followed
 * by valueOf(true); renewSsoTokenRequest attaches nothing.
 */
package com.netflix.mediaclient.service.user.login

import android.content.Context
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Request as ErrorStatus
import com.netflix.mediaclient.service.webclient.model.leafs.game.LocalizedStrings
import com.netflix.nfgsdk.internal.graphql.data.ProfileSwitchMutation
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason

object ErrorStatusFactory {
    @JvmStatic
    fun accessLimitRequest(context: Context, ngpAccessLimitReason: String, strings: LocalizedStrings?): ErrorStatus {
        // Matching is exact, case-sensitive string equality; for example "no_slots_available"
        // falls to else and gets NGP_LIMIT_ERROR_UNKNOWN_ACTION.
        val request: ErrorStatus = when (ngpAccessLimitReason) {
            "NO_SLOTS_AVAILABLE" -> ErrorStatus(StatusCode.NGP_LIMIT_NO_SLOTS_AVAILABLE)
            "TOKENS_EXCEEDED" -> ErrorStatus(StatusCode.NGP_LIMIT_TOKENS_EXCEEDED)
            "ONLINE_SLOTS_EXCEEDED" -> ErrorStatus(StatusCode.NGP_LIMIT_ONLINE_SLOTS_EXCEEDED)
            else -> ErrorStatus(StatusCode.NGP_LIMIT_ERROR_UNKNOWN_ACTION)
        }
        // Both strings and its value must be non-null for the text to be applied; otherwise the
        // request is returned with only its status code. Inside run, this is the localized value.
        strings?.let {
            it.value?.run {
                request.values(this)
                request.valueOf(true)
            }
        }
        return request
    }

    @JvmStatic
    fun accessDeniedRequest(context: Context, limitAction: String, strings: LocalizedStrings?): ErrorStatus {
        // Same pattern for limit actions: any string not listed, including an empty one, gives
        // NGP_ACCESS_DENIED_UNKNOWN_ACTION.
        val request: ErrorStatus = when (limitAction) {
            "LOGOUT_SUGGESTED" -> ErrorStatus(StatusCode.NGP_ACCESS_LOGOUT_SUGGESTED)
            "APP_UPDATE_REQUIRED" -> ErrorStatus(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED)
            "FORCE_LOGOUT" -> ErrorStatus(StatusCode.NGP_ACCESS_FORCE_LOGOUT)
            else -> ErrorStatus(StatusCode.NGP_ACCESS_DENIED_UNKNOWN_ACTION)
        }
        strings?.let {
            it.value?.run {
                request.values(this)
                request.valueOf(true)
            }
        }
        return request
    }

    @JvmStatic
    fun switchProfileRequest(reason: ProfileSwitchFailureReason, failure: ProfileSwitchMutation.OnProfileSwitchFailure?): ErrorStatus {
        // Most reasons map to a StatusCode of the same name, but GAMER_ID_CREATION_FAILURE becomes
        // GAMER_PROFILE_ID_CREATION_FAILURE and AUTHORIZATION_FAILURE becomes
        // NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR. Any other enum constant gives
        // MSL_SWITCH_PROFILE_FAILED.
        val request = when (reason) {
            ProfileSwitchFailureReason.PASSPORT_NOT_AVAILABLE -> ErrorStatus(StatusCode.PASSPORT_NOT_AVAILABLE)
            ProfileSwitchFailureReason.PASSPORT_INVALID -> ErrorStatus(StatusCode.PASSPORT_INVALID)
            ProfileSwitchFailureReason.PROFILE_ACCESS_PIN_NOT_SUPPLIED -> ErrorStatus(StatusCode.PROFILE_ACCESS_PIN_NOT_SUPPLIED)
            ProfileSwitchFailureReason.PROFILE_ACCESS_PIN_INCORRECT -> ErrorStatus(StatusCode.PROFILE_ACCESS_PIN_INCORRECT)
            ProfileSwitchFailureReason.UNEXPECTED_INTERNAL_FAILURE -> ErrorStatus(StatusCode.UNEXPECTED_INTERNAL_FAILURE)
            ProfileSwitchFailureReason.FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER -> ErrorStatus(StatusCode.FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER)
            ProfileSwitchFailureReason.CUSTOMER_LOOKUP_FAILURE -> ErrorStatus(StatusCode.CUSTOMER_LOOKUP_FAILURE)
            ProfileSwitchFailureReason.CUSTOMER_NOT_FOUND -> ErrorStatus(StatusCode.CUSTOMER_NOT_FOUND)
            ProfileSwitchFailureReason.GAMER_ID_CREATION_FAILURE -> ErrorStatus(StatusCode.GAMER_PROFILE_ID_CREATION_FAILURE)
            ProfileSwitchFailureReason.GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD -> ErrorStatus(StatusCode.GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD)
            ProfileSwitchFailureReason.AUTHORIZATION_FAILURE -> ErrorStatus(StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR)
            else -> ErrorStatus(StatusCode.MSL_SWITCH_PROFILE_FAILED)
        }
        // If failure, its localizedString or the value is null, the request keeps only its status
        // code.
        failure?.localizedString?.value?.let {
            request.values(it)
            request.valueOf(true)
        }
        return request
    }

    /**
     * "TOKEN_INVALID" and "TOKEN_ACTIVE" get their own codes; every other reason gives
     * RENEW_SSO_TOKEN_FAILURE. No localized text is attached here.
     */
    @JvmStatic
    fun renewSsoTokenRequest(reason: String) =
        when (reason) {
            "TOKEN_INVALID" -> ErrorStatus(StatusCode.RENEW_SSO_TOKEN_INVALID)
            "TOKEN_ACTIVE" -> ErrorStatus(StatusCode.RENEW_SSO_TOKEN_ACTIVE)
            else -> ErrorStatus(StatusCode.RENEW_SSO_TOKEN_FAILURE)
        }
}
