/*
 * Describes, as Apollo compiled selections, the fields read for one profile; AccountProfiles
 * reuses it for each profile it lists. The private lists are built bottom-up, and each is nested
 * into the next through .selections(...). They must be declared before the lists that use them,
 * because Kotlin initializes object properties in order and a list read before its own initializer
 * has run would still be null. Two levels are polymorphic: `publicIdentityConfiguration` and its
 * nested `handleConfiguration` each read `__typename` and branch to fragments by concrete type.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.AvatarType
import com.netflix.nfgsdk.internal.graphql.data.type.BooleanType
import com.netflix.nfgsdk.internal.graphql.data.type.HandleConfigurationType
import com.netflix.nfgsdk.internal.graphql.data.type.HandleType
import com.netflix.nfgsdk.internal.graphql.data.type.IdType
import com.netflix.nfgsdk.internal.graphql.data.type.IntType
import com.netflix.nfgsdk.internal.graphql.data.type.PublicIdentityConfigurationType
import com.netflix.nfgsdk.internal.graphql.data.type.PublicIdentityType
import com.netflix.nfgsdk.internal.graphql.data.type.StringType

/**
 * Compiled selection set of a profile's details.
 */
internal object ProfileDetails {
  /**
   * Sub-selection of `avatar`; `url` is nullable, so an avatar may be present without a URL.
   */
  private val urlSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "url",
                  type = StringType.type
          ).build()
  )
  
  /**
   * Sub-selection of `handle`: only the nullable `fullHandle` string.
   */
  private val fullHandleSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "fullHandle",
                  type = StringType.type
          ).build()
  )
  
  /**
   * Wraps `fullHandle` in a nullable `handle` object and serves as the whole selection set of
   * `publicIdentity`.
   */
  private val handleSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "handle",
                  type = HandleType.type
          ).selections(fullHandleSelections).build()
  )
  
  /**
   * Fields read only when `handleConfiguration` is a `UPIHandleConfiguration`: optional length
   * bounds and pattern, plus `isHandleRequired`, which must be non-null whenever that type is
   * returned.
   */
  private val handleConstraintSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "handleMinLength",
                  type = IntType.type
          ).build(),
          CompiledField.Builder(
                  name = "handleMaxLength",
                  type = IntType.type
          ).build(),
          CompiledField.Builder(
                  name = "handlePattern",
                  type = StringType.type
          ).build(),
          CompiledField.Builder(
                  name = "isHandleRequired",
                  type = BooleanType.type.notNull()
          ).build()
  )
  
  /**
   * Fields read when `handleConfiguration` is `FeatureConfigurationUnavailable`: only an optional
   * `reason`.
   */
  private val featureConfigurationUnavailableSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "reason",
                  type = StringType.type
          ).build()
  )
  
  /**
   * `__typename` decides which fragment applies. For example, `UPIHandleConfiguration` selects the
   * length and pattern fields, while `FeatureConfigurationUnavailable` selects only `reason`.
   */
  private val handleConfigurationTypeSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "__typename",
                  type = StringType.type.notNull()
          ).build(),
          CompiledFragment.Builder(
                  typeCondition = "UPIHandleConfiguration",
                  possibleTypes = listOf("UPIHandleConfiguration")
          ).selections(handleConstraintSelections).build(),
          CompiledFragment.Builder(
                  typeCondition = "FeatureConfigurationUnavailable",
                  possibleTypes = listOf("FeatureConfigurationUnavailable")
          ).selections(featureConfigurationUnavailableSelections).build()
  )
  
  /**
   * Used only inside the `UPIConfiguration` branch, so `handleConfiguration` is read only when the
   * outer configuration has that type.
   */
  private val handleConfigurationFieldSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "handleConfiguration",
                  type = HandleConfigurationType.type
          ).selections(handleConfigurationTypeSelections).build()
  )
  
  /**
   * Holds the same single `reason` field as featureConfigurationUnavailableSelections, but it is
   * attached to the outer `FeatureUnavailable` type.
   */
  private val featureUnavailableSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "reason",
                  type = StringType.type
          ).build()
  )
  
  /**
   * Polymorphic selections of `publicIdentityConfiguration`: a `UPIConfiguration` leads on to
   * `handleConfiguration`, while a `FeatureUnavailable` yields only `reason`.
   */
  private val upiConfigurationSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "__typename",
                  type = StringType.type.notNull()
          ).build(),
          CompiledFragment.Builder(
                  typeCondition = "UPIConfiguration",
                  possibleTypes = listOf("UPIConfiguration")
          ).selections(handleConfigurationFieldSelections).build(),
          CompiledFragment.Builder(
                  typeCondition = "FeatureUnavailable",
                  possibleTypes = listOf("FeatureUnavailable")
          ).selections(featureUnavailableSelections).build()
  )
  
  /**
   * Only `guid` and `userId` are required; every other field here may be null. The `dimension`
   * argument of `avatar` takes its value from the operation variable `avatarDimension` at
   * execution time rather than from a constant.
   */
  public val selections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "guid",
                  type = IdType.type.notNull()
          ).build(),
          CompiledField.Builder(
                  name = "userId",
                  type = IdType.type.notNull()
          ).build(),
          CompiledField.Builder(
                  name = "name",
                  type = StringType.type
          ).build(),
          CompiledField.Builder(
                  name = "isAccountOwner",
                  type = BooleanType.type
          ).build(),
          CompiledField.Builder(
                  name = "isKids",
                  type = BooleanType.type
          ).build(),
          CompiledField.Builder(
                  name = "isPinLocked",
                  type = BooleanType.type
          ).build(),
          CompiledField.Builder(
                  name = "primaryLanguage",
                  type = StringType.type
          ).build(),
          CompiledField.Builder(
                  name = "avatar",
                  type = AvatarType.type
          ).arguments(listOf(
          CompiledArgument(
                  name = "dimension",
                  value = CompiledVariable("avatarDimension")
          )
  )).selections(urlSelections).build(),
          CompiledField.Builder(
                  name = "publicIdentity",
                  type = PublicIdentityType.type
          ).selections(handleSelections).build(),
          CompiledField.Builder(
                  name = "publicIdentityConfiguration",
                  type = PublicIdentityConfigurationType.type
          ).selections(upiConfigurationSelections).build()
  )
}
