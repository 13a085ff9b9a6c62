/*
 * Describes the ngpProfileSwitch field as Apollo compiled selections, so that a response can be
 * read back into typed data. Small field lists are built from the leaves upward and nested into
 * larger ones, ending in the single top-level field that selections() returns. The result has two
 * shapes, and __typename decides which one applies: success carries a token, a profile and an
 * optional user, while failure carries a reason and optional localized text. Each list is built
 * once, when the object is first used, and every caller shares it.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.netflix.nfgsdk.internal.graphql.data.type.AccessToken
import com.netflix.nfgsdk.internal.graphql.data.type.AuthenticatedUser
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLID
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLString
import com.netflix.nfgsdk.internal.graphql.data.type.LocalizedString
import com.netflix.nfgsdk.internal.graphql.data.type.NgpProfile
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchFailureReason
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileSwitchResult

/// region Profile Switch
object ProfileSwitchSelections {

  /**
   * An object's property initializers run from top to bottom. Each list must therefore be declared
   * above any list that nests it, or the nesting list would capture null.
   */
  private val tokenSelections = listOf(
      CompiledField.Builder(
          name = "token",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
  )

  private val ngpProfileSelections = listOf(
      CompiledField.Builder(
          name = "id",
          type = GraphQLID.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "loggingId",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
  )

  private val authenticatedUserSelections = listOf(
      CompiledField.Builder(
          name = "id",
          type = GraphQLID.Companion.type().notNull()
      )
          .build(),
  )

  /**
   * Only accessToken and ngpProfile are marked non-null. ngpAuthenticatedUser may come back null,
   * so code that reads the success branch must allow for a missing user.
   */
  private val switchSuccessSelections = listOf(
      CompiledField.Builder(
          name = "accessToken",
          type = AccessToken.Companion.type().notNull(),
      )
          .selections(
              tokenSelections,
          ).build(),
      CompiledField.Builder(
          name = "ngpProfile",
          type = NgpProfile.Companion.type().notNull(),
      )
          .selections(ngpProfileSelections)
          .build(),
      CompiledField.Builder(
          name = "ngpAuthenticatedUser",
          type = AuthenticatedUser.Companion.type(),
      )
          .selections(
              authenticatedUserSelections,
          ).build(),
  )

  private val valueSelections = listOf(
      CompiledField.Builder(
          name = "value",
          type = GraphQLString.Companion.type(),
      )
          .build(),
  )

  /**
   * reason is required, but localizedString and its value may both be absent, so a failure can
   * carry nothing more than the enum reason.
   */
  private val switchFailureSelections = listOf(
      CompiledField.Builder(
          name = "reason",
          type = ProfileSwitchFailureReason.type().notNull(),
      )
          .build(),
      CompiledField.Builder(
          name = "localizedString",
          type = LocalizedString.Companion.type(),
      )
          .selections(
              valueSelections,
          ).build(),
  )

  /**
   * __typename is listed beside the fragments because the concrete type name in the response picks
   * which fragment's fields apply. A type that matches neither fragment reads back with only
   * __typename.
   */
  private val profileSwitchFragments = listOf(
      CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
      CompiledFragment.Builder(typeCondition = "NGPProfileSwitchSuccess", possibleTypes = listOf("NGPProfileSwitchSuccess"))
          .selections(switchSuccessSelections)
          .build(),
      CompiledFragment.Builder(typeCondition = "NGPProfileSwitchFailure", possibleTypes = listOf("NGPProfileSwitchFailure"))
          .selections(switchFailureSelections)
          .build(),
  )

  /**
   * The schema argument targetProfileGuid is fed from the operation variable named profileGuid,
   * while profileAccessPin uses the same name on both sides. These variable names must match the
   * ones the operation declares, and the result field itself is nullable.
   */
  private val profileSwitchField = listOf(
      CompiledField.Builder(
          name = "ngpProfileSwitch",
          type = ProfileSwitchResult.Companion.type(),
      )
          .arguments(
              listOf(
                  CompiledArgument(
                      name = "profileAccessPin",
                      value = CompiledVariable("profileAccessPin"),
                  ),
                  CompiledArgument(
                      name = "targetProfileGuid",
                      value = CompiledVariable("profileGuid"),
                  ),
              ),
          )
          .selections(profileSwitchFragments)
          .build(),
  )

  /**
   * Static so that Java can call it; every call returns the same list built when the object was
   * initialized.
   */
  @JvmStatic
  fun selections(): List<CompiledSelection> = profileSwitchField
}
