/*
 * Queries one cloud-save slot by id over GraphQL and maps the ngpProgress_slot result to a
 * MutateSlotResponse by its typename. A slot result reports OK with the current snapshot's id and
 * base64 data. The unknown-slot and validation typenames get their own statuses, missing data
 * gives ERROR_NETWORK, and any other typename gives ERROR_INTERNAL. Unlike the save request, no
 * request id from the caller is passed through.
 */
package com.netflix.nfgsdk.internal.cloudsave.slot

import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.mutation.MutateSlotResponse as SlotStatusResponse
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils as Request
import com.netflix.nfgsdk.internal.graphql.data.ProgressSlotOperation
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProgress_Slot as SlotStatusSuccess
import com.netflix.nfgsdk.internal.graphql.data.type.FetchSlotOutcomeMember as UnknownSlotIdError
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProgress_ValidationError as ValidationError

internal class SlotStatusRequest(
    currentGuid: String,
    private val slotId: String,
    private val userAgent: UserAgent
) {
    suspend fun execute(): SlotStatusResponse {

        val query = ProgressSlotOperation(slotId)

        val response = userAgent.graphQlRepository.executeQuery(query)

        val data = response.data
        // A null data object or a null slot field returns early as a network error.
        val slotStatusResult = data?.ngpProgress_slot
            ?: return Request.errorResponse(
                slotId,
                "",
                CloudSaveStatus.ERROR_NETWORK
            )

        // The kind of result is told apart by its GraphQL typename.
        return when (slotStatusResult.__typename) {
            // Either snapshot field is null when the slot has no current snapshot or no direct
            // download, while the status stays OK.
            SlotStatusSuccess.type.name -> SlotStatusResponse(
                CloudSaveStatus.OK,
                slotId,
                slotStatusResult.onNGPProgressSlot?.currentSnapshot?.snapshotFragment?.id,
                slotStatusResult.onNGPProgressSlot?.currentSnapshot?.snapshotFragment?.directDownload?.base64Data,
                null,
                ""
            )
            UnknownSlotIdError.type.name -> Request.errorResponse(
                slotId,
                "",
                CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID
            )
            ValidationError.type.name -> Request.errorResponse(
                slotId,
                "",
                CloudSaveStatus.ERROR_VALIDATION
            )
            else -> Request.errorResponse(slotId, "", CloudSaveStatus.ERROR_INTERNAL)
        }
    }
}
