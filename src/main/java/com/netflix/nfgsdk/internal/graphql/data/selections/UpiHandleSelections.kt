/*
 * Builds the compiled selections of the UPI handle availability query and the set-handle mutation
 * from shared pieces: a __typename field, localized string fields carrying the TypedValue
 * selections, the alertFields list, and an alert field that wraps them. Both roots take the handle
 * variable as their handle argument and choose outcome branches with type conditions. The
 * availability query yields a localized description or an alert; the mutation yields the new
 * handle or one of three errors that carry an alert. UpiHandleAdapters reads these same branches,
 * so the two must change together.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledType
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.fragment.selections.TypedValue
import com.netflix.nfgsdk.internal.graphql.data.type.AlertDialog
import com.netflix.nfgsdk.internal.graphql.data.type.AlertDialogAction
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLString
import com.netflix.nfgsdk.internal.graphql.data.type.LocalizedString
import com.netflix.nfgsdk.internal.graphql.data.type.UPIHandleAvailabilityOutcome
import com.netflix.nfgsdk.internal.graphql.data.type.UpiHandle
import com.netflix.nfgsdk.internal.graphql.data.type.UpiSetHandleOutcome

/** Selections of the alertFields fragment, shared by the two handle operations. */
private fun localized(name: String) = CompiledField.Builder(name, LocalizedString.type).selections(TypedValue.selections).build()

/**
 * One shared instance of the non-null __typename field. It is reused at each root, inside alert,
 * inside handle and at the head of each mutation error branch.
 */
private val typename = CompiledField.Builder("__typename", GraphQLString.type.notNull()).build()

/**
 * Five fields: title and message as localized strings, a nullable errorCode string, and two
 * actions that each carry only a localized label.
 */
private val alertFields: List<CompiledSelection> = listOf(
    localized("title"),
    localized("message"),
    CompiledField.Builder("errorCode", GraphQLString.type).build(),
    CompiledField.Builder("dismissAction", AlertDialogAction.type).selections(listOf(localized("label"))).build(),
    CompiledField.Builder("secondaryAction", AlertDialogAction.type).selections(listOf(localized("label"))).build(),
)

/**
 * Selects the alert's own __typename before alertFields, matching AlertAdapter, which reads
 * __typename first and then the fragment.
 */
private val alert: List<CompiledSelection> = listOf(
    CompiledField.Builder("alert", AlertDialog.type).selections(listOf(typename) + alertFields).build()
)

/**
 * Builds an inline fragment whose type condition and possible types are just the one given name.
 * For example, on("UPIHandleAvailable", ...) applies only when __typename is UPIHandleAvailable.
 */
private fun on(type: String, selections: List<CompiledSelection>) =
    CompiledFragment.Builder(type, listOf(type)).selections(selections).build()

/**
 * Every call passes the same argument, so each root field gets variable handle as its argument
 * handle. Only the name, type and selections differ between the two operations.
 */
private fun root(name: String, type: CompiledType, selections: List<CompiledSelection>) = listOf(
    CompiledField.Builder(name, type)
        .arguments(listOf(CompiledArgument("handle", CompiledVariable("handle"))))
        .selections(selections).build()
)

object UpiHandleAvailabilityQuerySelections {
  // Built once, when the object is first used, and root() returns that same list on every call.
  private val root = root("upiHandleAvailability", UPIHandleAvailabilityOutcome.type, listOf(
      typename,
      on("UPIHandleAvailable", listOf(localized("localizedDescription"))),
      on("UPIHandleUnavailableError", alert),
  ))

  fun root(): List<CompiledSelection> = root
}

object UpiSetHandleMutationSelections {
  /**
   * Unlike the availability query, each error branch repeats __typename before its alert. The
   * success branch selects the handle object with its own __typename and a nullable fullHandle.
   */
  val root: List<CompiledSelection> = root("upiSetHandle", UpiSetHandleOutcome.type(), listOf(
      typename,
      on("UPISetHandleSuccess", listOf(CompiledField.Builder("handle", UpiHandle.type()).selections(listOf(
          typename, CompiledField.Builder("fullHandle", GraphQLString.type).build())).build())),
      on("UPIHandleValidationError", listOf(typename) + alert),
      on("UPIHandleModerationError", listOf(typename) + alert),
      on("UPIHandleUnavailableError", listOf(typename) + alert),
  ))
}
