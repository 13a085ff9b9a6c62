/*
 * Maps the GraphQL LoginFailureCause enum strings to Kotlin constants, and each constant's
 * rawValue spells its own name exactly.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.EnumType

enum class LoginFailureCause(val rawValue: String) {
    INCORRECT_USER_LOGIN_ID("INCORRECT_USER_LOGIN_ID"),
    INCORRECT_PHONE_NUMBER("INCORRECT_PHONE_NUMBER"),
    INCORRECT_PASSWORD("INCORRECT_PASSWORD"),
    INACTIVE_SUBSCRIPTION("INACTIVE_SUBSCRIPTION"),
    THROTTLING("THROTTLING"),
    INELIGIBLE("INELIGIBLE"),
    APP_UPDATE_REQUIRED("APP_UPDATE_REQUIRED"),
    UNKNOWN_ERROR("UNKNOWN_ERROR"),
    /**
     * Auto Generated type for unknown values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type: EnumType = EnumType(name = "LoginFailureCause")

        /**
         * A linear search over values() that compares rawValue exactly and case-sensitively; any
         * string with no match, such as "throttling", falls back to UNKNOWN__ instead of throwing.
         */
        fun fromRawValue(rawValue: String): LoginFailureCause = values().find { it.rawValue == rawValue } ?:
            UNKNOWN__    }
}
