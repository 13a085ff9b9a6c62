/*
 * Bundles a login ID, a password and a country code whose Apollo Optional wrapper tells an omitted
 * value apart from an explicit null.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.Optional

data class LoginCredentials(
  val userLoginId: String,
  val password: String,
  val countryCode: Optional<String?>
)

/** The input LoginInputAdapter writes. */
typealias LoginInput = LoginCredentials
