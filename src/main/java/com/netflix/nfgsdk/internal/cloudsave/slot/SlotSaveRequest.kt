package com.netflix.nfgsdk.internal.cloudsave.slot

import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.a.Request
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation
import com.netflix.nfgsdk.internal.graphql.data.type.SaveSlotSuccess
import com.netflix.nfgsdk.internal.graphql.data.type.SlotConflictError
import com.netflix.nfgsdk.internal.graphql.data.type.UnknownSlotIdError
import com.netflix.nfgsdk.internal.graphql.data.type.ValidationError

internal class SlotSaveRequest(
    private val slotId: String,
    private val snapshotId: String?,
    private val requestUuid: String,
    private val userAgent: UserAgent
) {
    /**
     * requestUuid is copied into every response, success or error. Unmatched typenames map to
     * ERROR_INTERNAL.
     */
    suspend fun execute(): SlotStatusResponse {

        val mutation = NgpProgressSaveSlotMutation(slotId, snapshotId)

        val response = userAgent.graphQLRepository.executeMutation(mutation)

        val data = response.data
        val saveSlotResult = data?.saveSlot
            ?: return Request.errorResponse(
                slotId,
                requestUuid,
                CloudSaveStatus.ERROR_NETWORK
            )

        // The kind of result is told apart by its GraphQL typename.
        return when (saveSlotResult.__typename) {
            // Content is always null on success; only the conflict branch returns snapshot
            // content.
            SaveSlotSuccess.type.name -> SlotStatusResponse(
                CloudSaveStatus.OK,
                saveSlotResult.onSaveSlotSuccess?.slotId ?: slotId,
                saveSlotResult.onSaveSlotSuccess?.snapshotId,
                null,
                null,
                requestUuid
            )
            // A conflict is not built as an error response: SLOT_CONFLICT comes with the server's
            // current snapshot id and content.
            SlotConflictError.type.name -> SlotStatusResponse(
                CloudSaveStatus.SLOT_CONFLICT,
                slotId,
                saveSlotResult.onSlotConflictError?.slot?.slotFields?.snapshotId,
                saveSlotResult.onSlotConflictError?.slot?.slotFields?.snapshot?.content,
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
