/*
 * Describes, as an Apollo compiled selection tree, a query field named account. Its result always
 * carries __typename and, when the runtime type is Account, the fields listed by AccountFragment.
 * The nested lists are built once, when the object is first used, and every caller of selections()
 * shares them.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.fragment.selections.AccountFragment
import com.netflix.nfgsdk.internal.graphql.data.type.AccountTypes
import com.netflix.nfgsdk.internal.graphql.data.type.GqlTypes

internal object AccountSelections {
  private val accountFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GqlTypes.string.type().notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Account",
      possibleTypes = listOf("Account")
    ).selections(AccountFragment.selections()).build()
  )

  /**
   * The account field itself is nullable, while the __typename inside it is non-null.
   */
  private val accountSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "account",
      type = AccountTypes.account.type()
    ).selections(accountFields).build()
  )

  fun selections(): List<CompiledSelection> = accountSelections
}
