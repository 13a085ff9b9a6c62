package com.netflix.nfgsdk.internal.cloudsave.request

import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.android.api.cloudsave.ExtendedSlotInfo
import com.netflix.android.api.cloudsave.SlotInfo
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdkCore
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotConflict
import com.netflix.nfgsdk.internal.cloudsave.db.SlotSource
import com.netflix.nfgsdk.internal.cloudsave.network.SaveSlotRequest
import com.netflix.nfgsdk.internal.cloudsave.network.SaveSlotResponse

abstract class RequestHandler(
    val callerGuid: String,
    val reqSlotId: String,
    val userAgent: UserAgent,
    val netflixSdk: NetflixSdkCore,
    val databaseManager: DatabaseManager
) {

    abstract fun sendResponse(status: CloudSaveStatus, message: String?, slotConflict: SlotConflict? = null)

    /**
     * Matches a server response to the local slot that was sent and settles its pending request.
     */
    private suspend fun handleResult(slot: Slot, response: SaveSlotResponse) {
        val slot_updated = databaseManager.findSlot(callerGuid, response.slotId, response.reqUuid)
        // With no stored slot for this reqUuid, reports ERROR_NETWORK and leaves the database
        // unchanged.
        if (slot_updated == null) {
            sendResponse(CloudSaveStatus.ERROR_NETWORK, response.slotId)
            return
        }

        // These statuses return before deleteRequest, so the pending request is kept.
        if(RequestUtils.shouldRespondDirectly(response.status)) {
            sendResponse(response.status, response.slotId)
            return
        }

        when(response.status) {
            CloudSaveStatus.OK -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.reqUuid)
                databaseManager.upsertSlot(RequestUtils.createRemoteSlot(callerGuid, response))
                sendResponse(CloudSaveStatus.OK, response.slotId)
            }
            CloudSaveStatus.SLOT_CONFLICT -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.reqUuid)
                // The local copy is stored as the conflict side, then the remote copy.
                // loadSlotConflict reads both back, so both writes must come first.
                databaseManager.upsertSlot(RequestUtils.createConflictSlot(callerGuid, slot))
                databaseManager.upsertSlot(RequestUtils.createRemoteSlot(callerGuid, response))
                sendResponse(response.status, reqSlotId, RequestUtils.loadSlotConflict(callerGuid, reqSlotId, databaseManager)
                )
            }
            CloudSaveStatus.ERROR_SIZE_LIMIT_EXCEEDED,
            CloudSaveStatus.ERROR_SLOT_LIMIT_EXCEEDED,
            CloudSaveStatus.ERROR_VALIDATION,
            CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.reqUuid)
                // Rejected saves also drop any REMOTE copy of the slot.
                databaseManager.clearSlotsBySource(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
                sendResponse(response.status, response.slotId)
            }
            CloudSaveStatus.ERROR_INTERNAL -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.reqUuid)
                sendResponse(response.status, reqSlotId)
            }
            else -> {
                // Unrecognised statuses are reported as ERROR_UNKNOWN, but the request is still
                // removed.
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.reqUuid)
                sendResponse(CloudSaveStatus.ERROR_UNKNOWN, reqSlotId)
            }
        }
    }

    fun createSlot(slotInfo: SlotInfo, reqUuid: String): Slot {
        // Tagged LOCAL and with reqUuid, so handleResult can find it by the response's reqUuid.
        return Slot(callerGuid, reqSlotId, RequestUtils.toSlotData(slotInfo), SlotSource.LOCAL.ordinal, null, reqUuid)
    }

    suspend fun validateSlot(currentRevision: String?, slot: Slot) {
        // The stored REMOTE revision is sent as the base revision.
        val revision = databaseManager.getSlotRevision(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
        // Preview of the slot data; computed but not used further
        val dataPreview = slot.data?.substring(0, slot.data!!.length.coerceAtMost(10))
        // slot.data and slot.reqUuid must be set; a null throws NullPointerException.
        val validationRequest = SaveSlotRequest(reqSlotId, revision, slot.data!!, slot.reqUuid!!, userAgent)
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

        // Processes every pending request of callerGuid, not only this slot.
        RequestUtils.processPendingRequests(callerGuid, databaseManager)
    }

    suspend fun storeSlot(slot: Slot) {
        // The REMOTE copy is dropped first, so the server's revision is no longer stored for this
        // slot.
        databaseManager.deleteSlotsBySource(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
        databaseManager.insertSlot(slot)
    }
}
