/*
 * Describes the ngpSSOLogin field as Apollo compiled selections: it takes an ssoToken variable
 * and, depending on __typename, reads either an account on success or a failure cause with
 * localized text. The success branch reuses the account fields from AccountFragmentSelections, so
 * that object is initialized when this one is. The localized text is requested for a locale
 * variable, so the operation must supply both ssoToken and locale.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.netflix.nfgsdk.internal.graphql.data.fragment.selections.AccountFragmentSelections
import com.netflix.nfgsdk.internal.graphql.data.type.Account
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLString
import com.netflix.nfgsdk.internal.graphql.data.type.LocalizedString
import com.netflix.nfgsdk.internal.graphql.data.type.SsoLoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.SsoLoginResult

object SsoLoginSelections {

  /**
   * Wraps the shared account selections in a fragment on Account, alongside __typename, so they
   * apply only when the object's type is Account. AccountFragmentSelections.selections() is called
   * once here, during initialization.
   */
  private val accountFragmentSelections = listOf(
      CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
      CompiledFragment.Builder(typeCondition = "Account", possibleTypes = listOf("Account"))
          .selections(AccountFragmentSelections.selections())
          .build())


  /**
   * account is non-null, so a success that carries no account does not fit this shape.
   */
  private val accountFieldSelections = listOf(
      CompiledField.Builder(
          name = "account",
          type = Account.Companion.type().notNull()
      )
          .selections(accountFragmentSelections)
          .build(),
  )

  /**
   * value takes its locale argument from the operation variable of the same name, so the text that
   * comes back depends on the locale passed in.
   */
  private val localeValueSelections = listOf(
      CompiledField.Builder(
          name = "value",
          type = GraphQLString.Companion.type(),
      )
          .arguments(
              listOf(
                  CompiledArgument(
                      name = "locale",
                      value = CompiledVariable("locale"),
                  ),
              ),
          )
          .build(),
  )

  /**
   * cause is required; localizedString may be null, and so may the value inside it.
   */
  private val loginResultSelections = listOf(
      CompiledField.Builder(
          name = "cause",
          type = SsoLoginFailureCause.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "localizedString",
          type = LocalizedString.Companion.type(),
      )
          .selections(localeValueSelections)
          .build(),
  )

  private val ssoLoginSelections = listOf(
      CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),

      CompiledFragment.Builder(typeCondition = "NGPSSOLoginSuccess", possibleTypes = listOf("NGPSSOLoginSuccess"))
          .selections(accountFieldSelections)
          .build(),


      CompiledFragment.Builder(typeCondition = "NGPSSOLoginFailure", possibleTypes = listOf("NGPSSOLoginFailure"))

          .selections(loginResultSelections)
          .build(),
  )

  /**
   * The result field is nullable, and its ssoToken argument is bound to the operation variable of
   * the same name.
   */
  private val ssoLoginField = listOf(
      CompiledField.Builder(
          name = "ngpSSOLogin",
          type = SsoLoginResult.Companion.type(),
      )
          .arguments(
              listOf(
                  CompiledArgument(
                      name = "ssoToken",
                      value = CompiledVariable("ssoToken"),
                  ),
              ),
          )
          .selections(ssoLoginSelections)
          .build(),
  )

  /**
   * Static so that Java can call it; every call returns the same list built when the object was
   * initialized.
   */
  @JvmStatic
  fun selections(): List<CompiledSelection> = ssoLoginField
}
