/*
 * Describes, as data built once when the object initializes, what the ngpLogin mutation selects: a
 * nullable LoginResult with __typename and inline fragments. LoginSuccess selects a non-null
 * account made up of its __typename and the shared account fragment fields, and LoginFailure
 * selects a non-null cause and __typename. Each list is built from lists declared above it, so the
 * declaration order runs from the leaves up to the root field.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.fragment.selections.AccountFragmentSelections
import com.netflix.nfgsdk.internal.graphql.data.type.Account
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLString
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.LoginResult

/**
 * Compiled [CompiledSelection]s for the ngpLogin field.
 */
object LoginSelections {
  /**
   * __typename sits next to the fragment so the reader can learn the concrete type before applying
   * the Account fragment fields.
   */
  private val accountSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = GraphQLString.type.notNull()
      ).
      build(),
      CompiledFragment.Builder(
        typeCondition = "Account",
        possibleTypes = listOf("Account")
      ).
      selections(        AccountFragmentSelections.selections()
).build()
  )

  private val accountFieldSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "account",
        type = Account.type.notNull()
      ).
      selections(        accountSelections
).build()
  )

  private val errorSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "cause",
        type = LoginFailureCause.type.notNull()
      ).
      build(),
      CompiledField.Builder(
        name = "__typename",
        type = GraphQLString.type.notNull()
      ).
      build()
  )

  /**
   * Both fragments share one __typename; a fragment applies only when its possibleTypes contains
   * the returned type name.
   */
  private val loginResultSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = GraphQLString.type.notNull()
      ).
      build(),
      CompiledFragment.Builder(
        typeCondition = "LoginSuccess",
        possibleTypes = listOf("LoginSuccess")
      ).
      selections(        accountFieldSelections
).build(),
      CompiledFragment.Builder(
        typeCondition = "LoginFailure",
        possibleTypes = listOf("LoginFailure")
      ).
      selections(        errorSelections
).build()
  )

  /**
   * The field type lacks notNull(), so ngpLogin may be null, matching the nullable adapter that
   * reads it. Both arguments bind to operation variables of the same names.
   */
  private val ngpLoginSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "ngpLogin",
        type = LoginResult.type
      ).
      arguments(listOf(
        CompiledArgument("credentials", CompiledVariable("credentials")), CompiledArgument("recaptchaResult", CompiledVariable("recaptchaResult"))
      ))
      .
      selections(loginResultSelections).build()
  )

  /**
   * Returns the same prebuilt list on every call.
   */
  public fun selections(): List<CompiledSelection> = ngpLoginSelections
}
