/*
 * Declares the slot table's queries as suspend functions, so they can only be called from a
 * coroutine. Every query is scoped by profileGuid and most of them also by slotId. A state
 * argument is the row's SlotState ordinal, so reordering SlotState changes what rows already
 * stored mean.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

/**
 * The slot table's queries, as SlotDao runs them. state is a SlotState ordinal.
 */
interface SlotAccess {
    suspend fun insertSlot(slot: Slot)

    suspend fun getSlotByState(profileGuid: String, slotId: String, state: Int): Slot?

    suspend fun getSlotByRequestUuid(profileGuid: String, slotId: String, requestUuid: String): Slot?

    suspend fun getSlotsForProfile(profileGuid: String): List<Slot>

    suspend fun getSlotIds(profileGuid: String): List<String>

    suspend fun getSlotIdsByState(profileGuid: String, state: Int): List<String>

    suspend fun deleteSlot(profileGuid: String, slotId: String)

    suspend fun deleteSlotByState(profileGuid: String, slotId: String, state: Int)

    suspend fun deleteSlotWhereStateNot(profileGuid: String, slotId: String, state: Int)

    suspend fun deleteSlotByRequestUuid(profileGuid: String, slotId: String, requestUuid: String)

    /**
     * The nullable return leaves the caller to handle the case where no snapshot id is found.
     */
    suspend fun getLastSnapshotId(profileGuid: String, slotId: String, state: Int): String?
}
