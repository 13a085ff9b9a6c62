/*
 * Describes, as Apollo compiled selections, what is read for an account: a required owner id and a
 * required list of profiles. Each profile is read through `__typename` plus a fragment limited to
 * the `Profile` type, whose fields come from ProfileDetails.selections, so any change there
 * changes every profile here.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.IdType
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileType
import com.netflix.nfgsdk.internal.graphql.data.type.StringType

/**
 * Compiled selection set of an account owner and its profiles.
 */
internal object AccountProfiles {
  /**
   * Per-profile selections; `__typename` is selected so the `Profile` type condition on the
   * fragment can be matched against each element.
   */
  private val profileFragmentSelections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "__typename",
                  type = StringType.type.notNull()
          ).build(),
          CompiledFragment.Builder(
                  typeCondition = "Profile",
                  possibleTypes = listOf("Profile")
          ).selections(ProfileDetails.selections).build()
  )
  
  /**
   * `profiles` is typed [Profile!]!, so neither the list nor any element in it may be null.
   */
  public val selections: List<CompiledSelection> = listOf(
          CompiledField.Builder(
                  name = "ownerGuid",
                  type = IdType.type.notNull()
          ).build(),
          CompiledField.Builder(
                  name = "profiles",
                  type = ProfileType.type.notNull().list().notNull()
          ).selections(profileFragmentSelections).build()
  )
}
