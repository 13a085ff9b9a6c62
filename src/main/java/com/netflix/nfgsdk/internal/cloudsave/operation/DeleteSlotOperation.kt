/*
 * Deletes one cloud-save slot for a profile, either locally when the device is offline or by
 * storing a pending local delete and sending it to the server. start() refreshes the slots, then
 * runs sync() on an IO coroutine whose exception handler turns any thrown error into an
 * ERROR_INTERNAL result. sync() saves the pending slot before it executes the server request, and
 * handleResponse() checks that this request is still stored before acting on the returned status.
 * Each path ends in sendResponse(), which logs the write and delivers the result to the callback
 * on the main scope.
 */
package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdk
import com.netflix.nfgsdk.internal.cloudsave.db.SlotTuple as ConflictData
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository as SlotDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState as SlotLocation
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveClLogger as CloudSaveCl
import com.netflix.nfgsdk.internal.cloudsave.slot.SlotSaveRequest as SlotSyncRequest
import com.netflix.nfgsdk.internal.cloudsave.mutation.MutateSlotResponse as SyncResponse
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils as OperationHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Pushes a delete to the server
 */

internal class DeleteSlotOperation(
    private val callerGuid: String,
    private val callback: CloudSave.DeleteSlotCallback,
    private val reqSlotId: String,
    private val userAgent: UserAgent,
    private val netflixSdk: NetflixSdk,
    private val databaseManager: SlotDatabase,
    private val cloudSaveCl: CloudSaveCl,
    private val reqUuid: String = OperationHelper.generateUuid()
) {

    /**
     * start() returns once the coroutine is launched; that coroutine runs in its own scope, so the
     * result reaches the caller only through the callback.
     */
    internal suspend fun start() {
        databaseManager.refreshSlots(callerGuid)
        // The handler reports ERROR_INTERNAL for reqSlotId, so an exception anywhere in sync()
        // still produces a callback.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> sendResponse(CloudSaveStatus.ERROR_INTERNAL, reqSlotId, null) }) {
            sync()
        }
    }

    suspend fun sync() {
        val context = netflixSdk.appContext.applicationContext
        // When offline, the local delete is reported as OK without contacting the server.
        if (OperationHelper.isOffline(context)) {
            databaseManager.deleteSlot(callerGuid, reqSlotId)
            sendResponse(CloudSaveStatus.OK, reqSlotId, null)
            databaseManager.refreshSlots(callerGuid)
            return
        }
        // The revision read from the REMOTE row goes into both the stored pending slot and the
        // server request.
        val remoteId = databaseManager.getSlotRevision(callerGuid, reqSlotId, SlotLocation.REMOTE.ordinal)
        // A LOCAL slot with null data that carries reqUuid marks the pending delete, which
        // handleResponse() later looks up by slot id and request UUID.
        val slot = Slot(callerGuid, reqSlotId, null, SlotLocation.LOCAL.ordinal, remoteId, reqUuid)
        persistSlot(slot)
        // If requestUuid is null this throws, and the handler in start() reports ERROR_INTERNAL.
        val request = SlotSyncRequest(reqSlotId, remoteId, slot.requestUuid!!, userAgent)
        val response = request.execute()
        handleResponse(slot, response)
    }

    private suspend fun persistSlot(slot: Slot) {
        // Existing rows for this slot id are removed first, so the pending delete is the only row
        // stored for it.
        databaseManager.deleteSlot(callerGuid, reqSlotId)
        databaseManager.saveSlot(slot)
    }

    private suspend fun handleResponse(slot: Slot, response: SyncResponse) {
        // If no row matches the response's request UUID, ERROR_NETWORK is reported, the database
        // is left unchanged and no refresh follows.
        if (databaseManager.getSlot(callerGuid, response.slotId, response.requestUuid) == null) {
            sendResponse(CloudSaveStatus.ERROR_NETWORK, response.slotId, null)
            return
        }
        // For network errors the pending row stays in place and the refresh at the end is skipped.
        if (OperationHelper.isNetworkError(response.status)) {
            sendResponse(response.status, response.slotId, null)
            return
        }
        when (response.status) {
            CloudSaveStatus.OK -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                sendResponse(CloudSaveStatus.OK, response.slotId, null)
            }
            // On a conflict, the local delete is kept as a conflict slot beside the server's copy,
            // and both are returned to the caller through findSlots.
            CloudSaveStatus.SLOT_CONFLICT -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                databaseManager.saveSlot(OperationHelper.conflictSlot(callerGuid, slot))
                databaseManager.saveSlot(OperationHelper.remoteSlot(callerGuid, response))
                sendResponse(response.status, reqSlotId, OperationHelper.findSlots(callerGuid, reqSlotId, databaseManager))
            }
            // When the server rejects the request or does not know the slot, the slot's state is
            // set back to REMOTE.
            CloudSaveStatus.ERROR_VALIDATION, CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                databaseManager.updateSlotState(callerGuid, reqSlotId, SlotLocation.REMOTE.ordinal)
                sendResponse(response.status, response.slotId, null)
            }
            CloudSaveStatus.ERROR_INTERNAL -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                sendResponse(response.status, reqSlotId, null)
            }
            else -> {
                databaseManager.deleteRequest(callerGuid, reqSlotId, response.requestUuid)
                sendResponse(response.status, reqSlotId, null)
            }
        }
        // The refresh runs only after one of the branches above; every early return skips it.
        databaseManager.refreshSlots(callerGuid)
    }

    private fun sendResponse(status: CloudSaveStatus, requestId: String, error: ConflictData? = null) {
        // resolveStatus may replace the status, using the requested slot id, the caller's guid and
        // the current profile guid.
        val status = OperationHelper.resolveStatus(status, requestId, callerGuid, userAgent.currentProfileGuid)
        // The log always uses reqSlotId, whatever requestId was passed in.
        cloudSaveCl.logClWriteResponse(CloudSaveWriteType.deleteSlot, reqSlotId, status.name)
        if (error == null) {
            "sendResponse: status: " + status.name
            // Each result is delivered on the main dispatcher through a new MainScope.
            MainScope().launch {
                callback.onResult(CloudSave.DeleteSlotResult().apply {
                    this.status = status
                })
            }
            return
        }
        // Conflict data is logged here and then converted into the result's conflictResolution.
        OperationHelper.logSlots("nf_cloudsave_OperationDeleteSlot", status, error)
        MainScope().launch {
            callback.onResult(CloudSave.DeleteSlotResult().apply {
                this.status = status
                this.conflictResolution = OperationHelper.toConflictResolution(error)
            })
        }
    }

    companion object
}
