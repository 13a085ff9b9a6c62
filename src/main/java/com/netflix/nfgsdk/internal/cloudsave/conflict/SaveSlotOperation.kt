/*
 * Runs one save request for a caller's slot on an IO coroutine and reports the outcome through the
 * game's callback. execute writes the new row to the device before any network check, so the save
 * is kept when the device is offline. Online, validateSlot from RequestHandler takes over the
 * stored row; offline, execute calls sendResponse itself. sendResponse turns the raw status into
 * the reported one, logs it to the client log and posts the result to the main thread.
 */
package com.netflix.nfgsdk.internal.cloudsave.conflict

import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.android.api.cloudsave.SlotInfo
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdk
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository
import com.netflix.nfgsdk.internal.cloudsave.db.SlotTuple
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveClLogger
import com.netflix.nfgsdk.internal.cloudsave.request.RequestHandler
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Saves a slot: stores it on the device as a LOCAL row tagged with reqUuid, then sends it with the
 * server snapshot it was based on. The server's answer settles the row (RequestHandler) and reaches
 * the callback on the main thread. Offline, the stored row is kept and OK is reported.
 */
internal class SaveSlotOperation(
    callerGuid: String,
    reqSlotId: String,
    userAgent: UserAgent,
    netflixSdk: NetflixSdk,
    databaseManager: CloudSaveRepository,
    private val slotInfo: SlotInfo,
    private val callback: CloudSave.SaveSlotCallback,
    private val cloudSaveCl: CloudSaveClLogger,
    private val reqUuid: String = CloudSaveUtils.generateUuid()
) : RequestHandler(callerGuid, reqSlotId, userAgent, netflixSdk, databaseManager) {

    suspend fun execute() {
        // execute returns as soon as the coroutine is launched, not when the save ends; anything
        // thrown inside goes to ResolveExceptionHandler together with this request's reqUuid.
        CoroutineScope(Dispatchers.IO).launch(ResolveExceptionHandler(TAG, reqUuid)) {
            // syncSlot runs before the new row is built, so the row is created after any sync of
            // the slot has finished.
            syncSlot(slotInfo)
            val slot = createSlot(slotInfo, reqUuid)
            storeSlot(slot)
            // Offline, nothing is sent and the caller hears OK with the slot id as the message.
            if (CloudSaveUtils.isOffline(netflixSdk.appContext.applicationContext)) {
                sendResponse(CloudSaveStatus.OK, reqSlotId)
            } else {
                validateSlot(TAG, slot)
            }
            // This runs after either branch, so the caller's slot list is refreshed offline too,
            // unless an earlier step threw.
            databaseManager.refreshSlots(callerGuid)
        }
    }

    override fun sendResponse(status: CloudSaveStatus, message: String?, slotConflict: SlotTuple?) {
        // The reported status can differ from status: resolveStatus also weighs the message and
        // compares the caller's guid with the current profile's guid.
        val computedStatus = CloudSaveUtils.resolveStatus(status, message, callerGuid, userAgent.currentProfileGuid)
        cloudSaveCl.logClWriteResponse(CloudSaveWriteType.saveSlot, reqSlotId, computedStatus.name)
        if (slotConflict != null) {
            CloudSaveUtils.logSlots(TAG, computedStatus, slotConflict)
        }
        // MainScope runs on the main thread, so the callback runs there whichever thread called
        // sendResponse.
        MainScope().launch {
            callback.onResult(CloudSave.SaveSlotResult().apply {
                this.status = computedStatus
                // conflictResolution stays null when there is no conflicting slot.
                this.conflictResolution = slotConflict?.let { CloudSaveUtils.toConflictResolution(it) }
            })
        }
    }

    companion object {
        private const val TAG = "nf_cloudsave_OperationSaveSlot"
    }
}
