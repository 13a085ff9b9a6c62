/*
 * Maps the strings of the GraphQL enum NGPProfileSwitchFailureReason to Kotlin constants, each
 * rawValue spelled exactly like its constant. fromRawValue turns a response string into a
 * constant, type() returns the shared Apollo EnumType descriptor, and the
 * ProfileSwitchFailureReason alias names this same enum.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.EnumType

enum class NgpProfileSwitchFailureReason(val rawValue: String) {
    PASSPORT_NOT_AVAILABLE(rawValue = "PASSPORT_NOT_AVAILABLE"),
    PASSPORT_INVALID(rawValue = "PASSPORT_INVALID"),
    PROFILE_ACCESS_PIN_NOT_SUPPLIED(rawValue = "PROFILE_ACCESS_PIN_NOT_SUPPLIED"),
    PROFILE_ACCCESS_PIN_INCORRECT(rawValue = "PROFILE_ACCCESS_PIN_INCORRECT"),
    PROFILE_ACCESS_PIN_INCORRECT(rawValue = "PROFILE_ACCESS_PIN_INCORRECT"),
    UNEXPECTED_INTERNAL_FAILURE(rawValue = "UNEXPECTED_INTERNAL_FAILURE"),
    FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER(rawValue = "FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER"),
    CUSTOMER_LOOKUP_FAILURE(rawValue = "CUSTOMER_LOOKUP_FAILURE"),
    CUSTOMER_NOT_FOUND(rawValue = "CUSTOMER_NOT_FOUND"),
    GAMER_ID_CREATION_FAILURE(rawValue = "GAMER_ID_CREATION_FAILURE"),
    AUTHORIZATION_FAILURE(rawValue = "AUTHORIZATION_FAILURE"),
    GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD(rawValue = "GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD"),
    FAILED_TO_CREATE_GAMER_ACCESS_TOKEN(rawValue = "FAILED_TO_CREATE_GAMER_ACCESS_TOKEN"),
    /**
     * Catch-all constant, so a string that matches no other rawValue still maps to a constant
     * instead of throwing.
     */
    UNKNOWN__(rawValue = "UNKNOWN__");

    companion object {
        private val value = EnumType(name = "NGPProfileSwitchFailureReason")

        fun type() = value

        /**
         * Scans the constants in declaration order and compares rawValue case-sensitively:
         * "CUSTOMER_NOT_FOUND" yields CUSTOMER_NOT_FOUND, while "customer_not_found" or any
         * unlisted string yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): NgpProfileSwitchFailureReason = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}

/** The failure reason as the profile-switch selections and adapters name it. */
typealias ProfileSwitchFailureReason = NgpProfileSwitchFailureReason
