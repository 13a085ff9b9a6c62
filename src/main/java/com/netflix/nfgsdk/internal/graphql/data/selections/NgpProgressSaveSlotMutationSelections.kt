/*
 * Describes the save-slot mutation as Apollo compiled selections, following the same field tree
 * its document names. The root field ngpProgress_saveSlot takes one data input object built from
 * four operation variables. It selects __typename plus two type-conditioned branches: a slot
 * conflict returns the server's currentSnapshot, and a success returns the saved slot's client id
 * with its currentSnapshot.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.fragment.selections.SnapshotFragmentSelections
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLID
import com.netflix.nfgsdk.internal.graphql.data.type.GraphQLString
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProgress_Slot
import com.netflix.nfgsdk.internal.graphql.data.type.ProgressSnapshot
import com.netflix.nfgsdk.internal.graphql.data.type.SaveSlotResponse

/** Selections of the ngpProgress_saveSlot mutation, as its document has them. */
object NgpProgressSaveSlotMutationSelections {
  /**
   * Built once and shared by both branches, so any edit here changes what the conflict and the
   * success branch both return. It selects __typename, and the snapshot fragment's fields only
   * when the snapshot's type is NGPProgress_Snapshot.
   */
  private val currentSnapshot: CompiledSelection =
      CompiledField.Builder("currentSnapshot", ProgressSnapshot.type).selections(listOf(
          CompiledField.Builder("__typename", GraphQLString.type.notNull()).build(),
          CompiledFragment.Builder("NGPProgress_Snapshot", listOf("NGPProgress_Snapshot"))
              .selections(SnapshotFragmentSelections.selections()).build(),
      )).build()

  /**
   * Argument values name variables, not literal values. Variable slotName fills slotClientId,
   * snapShotId fills currentSnapshotId, crc fills crc32, and base64Data goes one level deeper,
   * under data.base64Data. These names must match the variables the mutation serializes.
   */
  val root: List<CompiledSelection> = listOf(
      CompiledField.Builder("ngpProgress_saveSlot", SaveSlotResponse.type)
          .arguments(listOf(CompiledArgument("data", mapOf(
              "slotClientId" to CompiledVariable("slotName"),
              "currentSnapshotId" to CompiledVariable("snapShotId"),
              "crc32" to CompiledVariable("crc"),
              "data" to mapOf("base64Data" to CompiledVariable("base64Data"))))))
          .selections(listOf(
              CompiledField.Builder("__typename", GraphQLString.type.notNull()).build(),
              CompiledFragment.Builder("NGPProgress_SlotConflictError", listOf("NGPProgress_SlotConflictError"))
                  .selections(listOf(currentSnapshot)).build(),
              CompiledFragment.Builder("NGPProgress_SaveSlotSuccess", listOf("NGPProgress_SaveSlotSuccess"))
                  .selections(listOf(CompiledField.Builder("slot", NGPProgress_Slot.type).selections(listOf(
                      CompiledField.Builder("slotClientId", GraphQLID.type.notNull()).build(), currentSnapshot)).build()))
                  .build(),
          )).build()
  )
}
