/*
 * Maps the ProfileAvatarDimension schema enum to Kotlin constants that each carry their raw schema
 * string, and turns incoming strings back into constants.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo3.api.EnumType

enum class ProfileAvatarDimension(
  val rawValue: String,
) {
  AVATAR_SIZE_32("AVATAR_SIZE_32"),
  AVATAR_SIZE_34("AVATAR_SIZE_34"),
  AVATAR_SIZE_50("AVATAR_SIZE_50"),
  AVATAR_SIZE_52("AVATAR_SIZE_52"),
  AVATAR_SIZE_56("AVATAR_SIZE_56"),
  AVATAR_SIZE_64("AVATAR_SIZE_64"),
  AVATAR_SIZE_66("AVATAR_SIZE_66"),
  AVATAR_SIZE_80("AVATAR_SIZE_80"),
  AVATAR_SIZE_100("AVATAR_SIZE_100"),
  AVATAR_SIZE_104("AVATAR_SIZE_104"),
  AVATAR_SIZE_112("AVATAR_SIZE_112"),
  AVATAR_SIZE_116("AVATAR_SIZE_116"),
  AVATAR_SIZE_160("AVATAR_SIZE_160"),
  AVATAR_SIZE_190("AVATAR_SIZE_190"),
  AVATAR_SIZE_200("AVATAR_SIZE_200"),
  AVATAR_SIZE_310("AVATAR_SIZE_310"),
  AVATAR_SIZE_320("AVATAR_SIZE_320"),
  /**
   * Fallback constant for raw values that match no other constant
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    init {
      // The schema type is constructed but not kept
      EnumType("ProfileAvatarDimension")
    }

    /**
     * Scans every constant in declaration order and compares rawValue exactly and
     * case-sensitively, so "AVATAR_SIZE_64" gives AVATAR_SIZE_64, while "avatar_size_64" or any
     * unlisted value falls back to UNKNOWN__ instead of throwing.
     */
    public fun fromRawValue(rawValue: String): ProfileAvatarDimension = ProfileAvatarDimension.values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
