/*
 * Maps the strings of the GraphQL enum NGPSSOLoginFailureCause to constants. fromRawValue returns
 * the exact, case-sensitive match, or UNKNOWN__ for any other string such as "token_invalid".
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.EnumType

enum class NgpSsoLoginFailureCause(val rawValue: String) {
    INELIGIBLE(rawValue = "INELIGIBLE"),
    APP_UPDATE_REQUIRED(rawValue = "APP_UPDATE_REQUIRED"),
    TOKEN_INVALID(rawValue = "TOKEN_INVALID"),
    UNKNOWN__(rawValue = "UNKNOWN__");

    companion object {
        private val value = EnumType(name = "NGPSSOLoginFailureCause")

        fun type() = value

        fun fromRawValue(rawValue: String): NgpSsoLoginFailureCause = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
