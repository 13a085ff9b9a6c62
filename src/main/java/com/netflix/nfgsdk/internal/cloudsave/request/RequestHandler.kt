/*
 * Runs one cloud-save request for a fixed caller and slot id against the local repository and the
 * server. A slot from createSlot carries the request UUID. storeSlot keeps it beside the stored
 * REMOTE copy, and validateSlot sends it with that copy's revision. handleResult applies the
 * server's status to the repository and answers through the subclass's sendResponse. syncSlot only
 * asks the repository to refresh the caller's slots. ResolveExceptionHandler gives the failure
 * path: it answers the caller and drops the pending row.
 */
package com.netflix.nfgsdk.internal.cloudsave.request

import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.android.api.cloudsave.ExtendedSlotInfo
import com.netflix.android.api.cloudsave.SlotInfo
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdk as NetflixSdkCore
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository as DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotTuple as SlotConflict
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState as SlotSource
import com.netflix.nfgsdk.internal.cloudsave.mutation.MutateSlot as SaveSlotRequest
import com.netflix.nfgsdk.internal.cloudsave.mutation.MutateSlotResponse as SaveSlotResponse
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils as RequestUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class RequestHandler(
    val callerGuid: String,
    val reqSlotId: String,
    val userAgent: UserAgent,
    val netflixSdk: NetflixSdkCore,
    val databaseManager: DatabaseManager
) {

    /**
     * In every call here, message receives a slot id, and slotConflict is set only for
     * SLOT_CONFLICT.
     */
    abstract fun sendResponse(status: CloudSaveStatus, message: String?, slotConflict: SlotConflict? = null)

    private suspend fun handleResult(slot: Slot, response: SaveSlotResponse) {
        // The slot is looked up by the request UUID the server echoes back. If no row matches, the
        // result is reported as a network error and nothing is deleted.
        val slot_updated = databaseManager.getSlot(callerGuid, response.slotId, response.requestUuid)
        if (slot_updated == null) {
            sendResponse(CloudSaveStatus.ERROR_NETWORK, response.slotId)
            return
        }

        // Network errors return before any repository change, so the pending request and the local
        // slot stay stored.
        if(RequestUtils.isNetworkError(response.status)) {
            sendResponse(response.status, response.slotId)
            return
        }

        when(response.status) {
            CloudSaveStatus.OK -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                databaseManager.saveSlot(RequestUtils.remoteSlot(callerGuid, response))
                sendResponse(CloudSaveStatus.OK, response.slotId)
            }
            CloudSaveStatus.SLOT_CONFLICT -> {
                // The local copy is kept as a conflict copy and the server's copy as REMOTE, so
                // findSlots can return both to the caller.
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                databaseManager.saveSlot(RequestUtils.conflictSlot(callerGuid, slot))
                databaseManager.saveSlot(RequestUtils.remoteSlot(callerGuid, response))
                sendResponse(response.status, reqSlotId, RequestUtils.findSlots(callerGuid, reqSlotId, databaseManager)
                )
            }
            // For these rejections, the stored REMOTE copy is removed along with the request.
            CloudSaveStatus.ERROR_SIZE_LIMIT_EXCEEDED,
            CloudSaveStatus.ERROR_SLOT_LIMIT_EXCEEDED,
            CloudSaveStatus.ERROR_VALIDATION,
            CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                databaseManager.deleteSlot(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
                sendResponse(response.status, response.slotId)
            }
            CloudSaveStatus.ERROR_INTERNAL -> {
                // Only the request row is dropped here, and the stored slots stay as they were.
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                sendResponse(response.status, reqSlotId)
            }
            else -> {
                // Any other status is reported to the caller as ERROR_UNKNOWN after the request
                // row is dropped.
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                sendResponse(CloudSaveStatus.ERROR_UNKNOWN, reqSlotId)
            }
        }
    }

    fun createSlot(slotInfo: SlotInfo, reqUuid: String): Slot {
        // The slot is tagged LOCAL and carries reqUuid, which handleResult later uses to find it
        // again.
        return Slot(callerGuid, reqSlotId, RequestUtils.slotInfoToString(slotInfo), SlotSource.LOCAL.ordinal, null, reqUuid)
    }

    suspend fun validateSlot(currentRevision: String?, slot: Slot) {
        // The revision sent to the server is read from the stored REMOTE copy of this slot.
        val revision = databaseManager.getSlotRevision(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
        // Preview of the slot data; computed but not used further
        val dataPreview = slot.content?.substring(0, slot.content!!.length.coerceAtMost(10))
        // slot.content and slot.requestUuid must be set; a null throws NullPointerException.
        val validationRequest = SaveSlotRequest(reqSlotId, revision, slot.content!!, slot.requestUuid!!, userAgent)
        // The status of the response decides which repository changes handleResult makes.
        val response = validationRequest.execute()
        handleResult(slot, response)
    }

    suspend fun syncSlot(slotInfo: SlotInfo) {
        // Summary of the incoming slot; built but not used further
        val slotSummary = arrayOf(
            callerGuid,
            reqSlotId,
            if (slotInfo is ExtendedSlotInfo) slotInfo.base64String
            else slotInfo.dataBytes?.copyOfRange(0, slotInfo.dataBytes!!.size.coerceAtMost(10))
        )

        // Only the repository refresh affects state here.
        databaseManager.refreshSlots(callerGuid)
    }

    suspend fun storeSlot(slot: Slot) {
        // Every copy but the REMOTE one is dropped first, so the server's revision stays stored as
        // the base of the slot sent next.
        databaseManager.updateSlotState(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
        databaseManager.saveSlot(slot)
    }

    /**
     * Handles a failure of this request's coroutine: the failure is logged and reported under tag,
     * the caller is answered with the status it maps to, and the request's pending row (reqUuid)
     * is dropped.
     */
    fun ResolveExceptionHandler(tag: String, reqUuid: String): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            RequestUtils.logException(tag, netflixSdk, exception)
            // The exception is mapped to a status, and the caller gets it with the slot id as its
            // message.
            sendResponse(RequestUtils.toStatus(exception), reqSlotId)
            // A fresh scope on Dispatchers.IO runs the suspend delete. It has its own job, so the
            // delete is not cancelled along with the failed coroutine.
            CoroutineScope(Dispatchers.IO).launch(block = ErrorLogBlock(this, reqUuid))
        }
}
