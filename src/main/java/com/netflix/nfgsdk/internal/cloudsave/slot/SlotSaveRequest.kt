/*
 * Sends a GraphQL mutation built from a slot id and an optional snapshot id, then maps the
 * ngpProgress_deleteSlot result onto a MutateSlotResponse by its GraphQL typename. Missing data
 * gives ERROR_NETWORK, the known error typenames get their own statuses, and any other typename
 * gives ERROR_INTERNAL. Every branch passes the caller's requestUuid through unchanged.
 */
package com.netflix.nfgsdk.internal.cloudsave.slot

import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.mutation.MutateSlotResponse as SlotStatusResponse
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils as Request
import com.netflix.nfgsdk.internal.graphql.data.SlotInput
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProgress_DeleteSlotSuccess as SaveSlotSuccess
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProgressSlotConflictError as SlotConflictError
import com.netflix.nfgsdk.internal.graphql.data.type.FetchSlotOutcomeMember as UnknownSlotIdError
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProgress_ValidationError as ValidationError

internal class SlotSaveRequest(
    private val slotId: String,
    private val snapshotId: String?,
    private val requestUuid: String,
    private val userAgent: UserAgent
) {
    suspend fun execute(): SlotStatusResponse {

        // snapshotId may be null and is handed to SlotInput as it is.
        val mutation = SlotInput(slotId, snapshotId)

        val response = userAgent.graphQlRepository.executeMutation(mutation)

        val data = response.data
        // A null data object or a null result field counts as a network failure and returns before
        // any typename check.
        val saveSlotResult = data?.ngpProgress_deleteSlot()
            ?: return Request.errorResponse(
                slotId,
                requestUuid,
                CloudSaveStatus.ERROR_NETWORK
            )

        // The kind of result is told apart by its GraphQL typename.
        return when (saveSlotResult.__typename()) {
            // On success the server's slot client id is preferred, with the requested slotId as
            // the fallback, and the server's lastSnapshotId is reported.
            SaveSlotSuccess.type.name -> SlotStatusResponse(
                CloudSaveStatus.OK,
                saveSlotResult.onNGPProgress_DeleteSlotSuccess()?.slotClientId() ?: slotId,
                saveSlotResult.onNGPProgress_DeleteSlotSuccess()?.lastSnapshotId(),
                null,
                null,
                requestUuid
            )
            // On a conflict the response carries the server's current snapshot id and its
            // directDownload base64Data, not the snapshot id that was sent.
            SlotConflictError.type.name -> SlotStatusResponse(
                CloudSaveStatus.SLOT_CONFLICT,
                slotId,
                saveSlotResult.onNGPProgress_SlotConflictError()?.currentSnapshot()?.snapshotError()?.id,
                saveSlotResult.onNGPProgress_SlotConflictError()?.currentSnapshot()?.snapshotError()?.directDownload?.base64Data,
                null,
                requestUuid
            )
            UnknownSlotIdError.type.name -> Request.errorResponse(
                slotId,
                requestUuid,
                CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID
            )
            ValidationError.type.name -> Request.errorResponse(
                slotId,
                requestUuid,
                CloudSaveStatus.ERROR_VALIDATION
            )
            else -> Request.errorResponse(
                slotId,
                requestUuid,
                CloudSaveStatus.ERROR_INTERNAL
            )
        }
    }
}
