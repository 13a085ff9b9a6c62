/*
 * Sends one save-slot GraphQL mutation and turns the server's union-typed result into a
 * MutateSlotResponse. The constructor captures the slot id, expected snapshot id, payload text,
 * request id and the UserAgent whose graphQlRepository runs the call, and execute suspends while
 * that call runs. The result's __typename picks the outcome: success and conflict carry a snapshot
 * id and payload, the error types become CloudSaveUtils.errorResponse with a matching status, and
 * a missing result becomes ERROR_NETWORK.
 */
package com.netflix.nfgsdk.internal.cloudsave.mutation

import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation
import com.netflix.nfgsdk.internal.graphql.data.type.SaveSlotError as SlotConflictError
import com.netflix.nfgsdk.internal.graphql.data.type.Failure as SlotInternalError
import com.netflix.nfgsdk.internal.graphql.data.type.NgpProgressSlotLimitExceededError as SlotLimitExceededError
import com.netflix.nfgsdk.internal.graphql.data.type.SaveSlotSuccess as SlotMutationSuccess
import com.netflix.nfgsdk.internal.graphql.data.type.SaveSlotFailure as SlotSizeLimitExceededError
import com.netflix.nfgsdk.internal.graphql.data.type.NGPProgress_ValidationError as SlotValidationError

/**
 * Runs the slot mutation over GraphQL and maps its result to a [MutateSlotResponse].
 */
internal class MutateSlot (
    private val slotId: String,
    private val snapshotId: String?,
    private val base64String: String,
    private val requestUuid: String,
    private val userAgent: UserAgent
) {
    suspend fun execute(): MutateSlotResponse {
        // Holds CloudSaveUtils.crc32String of the payload text, sent with the payload as the
        // mutation's fourth argument.
        val base64Data = CloudSaveUtils.crc32String(base64String)
        val mutation = NgpProgressSaveSlotMutation(slotId, snapshotId, base64String, base64Data)
        val apolloResponse = userAgent.graphQlRepository.executeMutation(mutation)

        // If the response has no data or no ngpProgress_saveSlot field, the elvis at the end
        // returns ERROR_NETWORK.
        return apolloResponse.data?.ngpProgress_saveSlot?.let {  slotData ->
            // The result's typename tells which outcome the server returned
            when (slotData.__typename) {

                SlotMutationSuccess.type().name -> {
                    val result = slotData.onNGPProgress_SaveSlotSuccess

                    // Snapshot id and payload come from the slot as stored on the server; any null
                    // link in the chain makes them null while the status stays OK.
                    val newSnapshotId =
                        result?.slot?.currentSnapshot?.snapshot?.id
                    val newSlotString =
                        result?.slot?.currentSnapshot?.snapshot?.directDownload?.base64Data
                    MutateSlotResponse(
                        CloudSaveStatus.OK,
                        slotId,
                        newSnapshotId,
                        newSlotString,
                        null,
                        requestUuid
                    )
                }

                SlotConflictError.type().name -> {
                    val result = slotData.onNGPProgress_SlotConflictError
                    // On conflict the server's current snapshot is returned, not the one sent, so
                    // the caller sees what it clashed with.
                    val newSnapshotId =
                        result?.currentSnapshot?.snapshot?.id
                    val newSlotString =
                        result?.currentSnapshot?.snapshot?.directDownload?.base64Data
                    MutateSlotResponse(
                        CloudSaveStatus.SLOT_CONFLICT,
                        slotId,
                        newSnapshotId,
                        newSlotString,
                        null,
                        requestUuid
                    )
                }

                // Failure and any typename none of these branches match both give ERROR_INTERNAL.
                SlotInternalError.type().name ->
                    CloudSaveUtils.errorResponse(slotId, requestUuid, CloudSaveStatus.ERROR_INTERNAL)

                SlotLimitExceededError.type().name ->
                    CloudSaveUtils.errorResponse(slotId, requestUuid, CloudSaveStatus.ERROR_SLOT_LIMIT_EXCEEDED)

                SlotSizeLimitExceededError.type().name ->
                    CloudSaveUtils.errorResponse(slotId, requestUuid, CloudSaveStatus.ERROR_SIZE_LIMIT_EXCEEDED)

                SlotValidationError.type.name ->
                    CloudSaveUtils.errorResponse(slotId, requestUuid, CloudSaveStatus.ERROR_VALIDATION)

                else -> CloudSaveUtils.errorResponse(slotId, requestUuid, CloudSaveStatus.ERROR_INTERNAL)
            }
        } ?: CloudSaveUtils.errorResponse(slotId, requestUuid, CloudSaveStatus.ERROR_NETWORK)
    }
}
