/*
 * Describes the ngpPublicUsers lookup as Apollo compiled selections: it takes one argument,
 * userIds, and returns a list whose elements are each resolved by __typename into one of three
 * branches. A found user yields its id and, optionally, a public identity with a handle. The
 * not-found and lookup-error branches both yield the userId and an optional localized description.
 * The lists are built from the leaves upward, and selections() returns the top-level field.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLID
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLString
import com.netflix.nfgsdk.internal.graphql.data.type.LocalizedString
import com.netflix.nfgsdk.internal.graphql.data.type.PublicHandle
import com.netflix.nfgsdk.internal.graphql.data.type.PublicIdentity
import com.netflix.nfgsdk.internal.graphql.data.type.PublicUserResult

object PublicUsersSelections {

  /**
   * fullHandle is nullable, so a handle object can be present without any text.
   */
  private val fullHandleSelections = listOf(
      CompiledField.Builder(
          name = "fullHandle",
          type = GraphQLString.Companion.type(),
      )
          .build(),
  )

  /**
   * __typename is selected on the identity as well as on each result, so the identity's concrete
   * type is read even though only its handle field is picked.
   */
  private val handleSelections = listOf(
      CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "handle",
          type = PublicHandle.Companion.type(),
      )
          .selections(fullHandleSelections)
          .build(),
  )

  /**
   * These fields apply only inside the found-user fragment: id is required, while publicIdentity
   * may be null.
   */
  private val publicIdentitySelections = listOf(
      CompiledField.Builder(
          name = "id",
          type = GraphQLID.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "publicIdentity",
          type = PublicIdentity.Companion.type()
      )
          .selections(handleSelections)
          .build(),
  )

  private val valueSelections = listOf(
      CompiledField.Builder(
          name = "value",
          type = GraphQLString.Companion.type(),
      )
          .build(),
  )

  /**
   * Holds the same single nullable value field as valueSelections. The lookup-error branch uses
   * this list and the not-found branch uses the other, so editing one does not change the other.
   */
  private val localizedSelections = listOf(
      CompiledField.Builder(
          name = "value",
          type = GraphQLString.Companion.type(),
      )
          .build(),
  )

  /**
   * The not-found and lookup-error branches select identical fields, so readers can handle both by
   * userId and description and tell them apart only by __typename.
   */
  private val notFoundSelections = listOf(
      CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "userId",
          type = GraphQLID.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "localizedDescription",
          type = LocalizedString.Companion.type()
      )
          .selections(valueSelections)
          .build(),
  )

  private val lookupErrorSelections = listOf(
      CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "userId",
          type = GraphQLID.Companion.type().notNull()
      )
          .build(),
      CompiledField.Builder(
          name = "localizedDescription",
          type = LocalizedString.Companion.type()
      )
          .selections(localizedSelections)
          .build(),
  )

  /**
   * Each of the three fragments is limited to one concrete type, so a list element of any other
   * type reads back with only __typename.
   */
  private val publicUserFragments = listOf(
      CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.Companion.type().notNull()
      )
          .build(),
      CompiledFragment.Builder(typeCondition = "NGPPublicUser", possibleTypes = listOf("NGPPublicUser"))
          .selections(publicIdentitySelections)
          .build(),
      CompiledFragment.Builder(typeCondition = "NGPPublicUserNotFoundError", possibleTypes = listOf("NGPPublicUserNotFoundError"))
          .selections(notFoundSelections)
          .build(),
      CompiledFragment.Builder(typeCondition = "NGPPublicUserLookupError", possibleTypes = listOf("NGPPublicUserLookupError"))
          .selections(lookupErrorSelections)
          .build(),
  )

  /**
   * .notNull().list() makes each element non-null while the list itself may be null. A null list
   * is therefore allowed, but a null entry inside the list breaks the declared type.
   */
  private val publicUsersField = listOf(
      CompiledField.Builder(
          name = "ngpPublicUsers",
          type = PublicUserResult.Companion.type().notNull().list(),
      )
          .arguments(
              listOf(
                  CompiledArgument(
                      name = "userIds",
                      value = CompiledVariable("userIds"),
                  ),
              ),
          )
          .selections(publicUserFragments)
          .build(),
  )

  /**
   * Static so that Java can call it; every call returns the same list built when the object was
   * initialized.
   */
  @JvmStatic
  fun selections(): List<CompiledSelection> = publicUsersField

}
