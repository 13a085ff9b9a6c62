/*
 * Holds one profile as parsed from a GraphQL response: two required string identifiers, then
 * optional name, flags, language, avatar and public-identity data, nested as immutable data
 * classes. RequestAdapters builds these objects from JSON and writes them back, and nothing here
 * checks the values.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo3.api.Fragment

public data class Request(
  public val guid: String,
  public val userId: String,
  public val name: String?,
  public val isAccountOwner: Boolean?,
  public val isKids: Boolean?,
  public val isPinLocked: Boolean?,
  public val primaryLanguage: String?,
  public val avatar: Avatar?,
  public val publicIdentity: PublicIdentity?,
  public val publicIdentityConfiguration: PublicIdentityConfiguration?,
) : Fragment.Data {
  /**
   * Labels the output ProfileFields rather than Request, matching the typealias below, and prints
   * all ten fields, with nested objects using their own data-class toString.
   */
  override fun toString(): String =
      "ProfileFields(guid=$guid, userId=$userId, name=$name, isAccountOwner=$isAccountOwner, isKids=$isKids, " +
      "isPinLocked=$isPinLocked, primaryLanguage=$primaryLanguage, avatar=$avatar, publicIdentity=$publicIdentity, " +
      "publicIdentityConfiguration=$publicIdentityConfiguration)"

  public data class Avatar(
    public val url: String?,
  )

  public data class PublicIdentity(
    public val handle: Handle?,
  )

  /**
   * When PublicIdentityConfigurationAdapter builds this object, at most one branch is non-null,
   * chosen by __typename, and both stay null for any other typename.
   */
  public data class PublicIdentityConfiguration(
    public val __typename: String,
    public val onUPIConfiguration: OnUPIConfiguration?,
    public val onFeatureUnavailable: OnFeatureUnavailable?,
  )

  public data class Handle(
    public val fullHandle: String?,
  )

  public data class OnUPIConfiguration(
    public val handleConfiguration: HandleConfiguration?,
  )

  public data class HandleConfiguration(
    public val __typename: String,
    public val onUPIHandleConfiguration: OnUPIHandleConfiguration?,
    public val onFeatureConfigurationUnavailable: OnFeatureConfigurationUnavailable?,
  )

  /**
   * Lengths and pattern are passed through unchecked. isHandleRequired is the only non-null field,
   * so its adapter fails when the key is absent.
   */
  public data class OnUPIHandleConfiguration(
    public val handleMinLength: Int?,
    public val handleMaxLength: Int?,
    public val handlePattern: String?,
    public val isHandleRequired: Boolean,
  )

  public data class OnFeatureConfigurationUnavailable(
    public val reason: String?,
  )

  public data class OnFeatureUnavailable(
    public val reason: String?,
  )
}

/** The profileFields fragment (see toString), as AccountFields names it. */
typealias ProfileFields = Request
