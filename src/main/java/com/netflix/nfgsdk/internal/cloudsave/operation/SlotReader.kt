/*
 * Reads one cloud-save slot for a profile and delivers the outcome to a ReadSlotCallback. Online,
 * it first pushes any local copy through a keep-local conflict resolution, then fetches the remote
 * slot, mirrors it into the SlotStore and derives the status from the stored pair. Offline, the
 * status comes from stored slots alone. Every path ends in reportStatus, which replaces the result
 * if the profile changed and posts it on the main thread.
 */
package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.cloudsave.CloudSaveResolution
import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.android.api.cloudsave.ExtendedSlotInfo
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdk
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveClLogger as CloudSaveLogger
import com.netflix.nfgsdk.internal.cloudsave.slot.SlotStatusRequest as ConflictResolver
import com.netflix.nfgsdk.internal.cloudsave.db.SlotTuple as SlotPair
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState as SlotSource
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository as SlotStore
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils as CloudSaveOperation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SlotReader(
    private val callerGuid: String,
    private val callback: CloudSave.ReadSlotCallback,
    private val reqSlotId: String,
    private val userAgent: UserAgent,
    private val netflixSdk: NetflixSdk,
    private val databaseManager: SlotStore,
    private val cloudSaveCl: CloudSaveLogger
) {

    /**
     * Returns as soon as the IO coroutine is launched, so the callback can fire after load has
     * finished. Any exception in that coroutine reports ERROR_UNKNOWN with no slots.
     */
    suspend fun load() {
        databaseManager.refreshSlots(callerGuid)

        if (!CloudSaveOperation.isOffline(netflixSdk.appContext.applicationContext)) {
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ ->
                reportStatus(CloudSaveStatus.ERROR_UNKNOWN, SlotPair(null, null))
            }) {
                // Resolution is awaited before readSlot, so the remote fetch sees the result of
                // keeping the local copy.
                if (databaseManager.getSlot(callerGuid, reqSlotId, SlotSource.LOCAL.ordinal) != null) {
                    // A local slot exists: resolve the conflict keeping the local copy
                    resolveConflict()
                }
                readSlot()
            }
        } else {
            // Offline, OK is only a default: resolveStatus turns it into SLOT_CONFLICT or
            // ERROR_UNKNOWN_SLOT_ID depending on the stored slots.
            resolveStatus(CloudSaveStatus.OK)
            databaseManager.refreshSlots(callerGuid)
        }
    }

    private suspend fun resolveStatus(status: CloudSaveStatus) {
        val slotPair = CloudSaveOperation.findSlots(callerGuid, reqSlotId, databaseManager)

        // Looking for conflict?
        val newStatus = when {
            // A conflict wins over the incoming status. The offline unknown-slot case applies only
            // when neither copy is stored.
            slotPair.local != null && slotPair.remote != null -> CloudSaveStatus.SLOT_CONFLICT

            // When neither a local nor a remote slot exists, report ERROR_UNKNOWN_SLOT_ID
            CloudSaveOperation.isOffline(netflixSdk.appContext.applicationContext) && slotPair.local == null && slotPair.remote == null ->
                CloudSaveStatus.ERROR_UNKNOWN_SLOT_ID

            else -> status
        }.let {
            // When cloud save could not be reached, but cloud/local is not empty, we need to set the status as OK
            if (CloudSaveOperation.isNetworkError(status) && (slotPair.local != null || slotPair.remote != null)
            ) CloudSaveStatus.OK
            else it
        }

        reportStatus(newStatus, slotPair)
    }

    /**
     * On a network error the stored remote row is left as it was. On any other status, a missing
     * payload deletes the remote row, so a slot removed on the server also disappears locally.
     */
    private suspend fun readSlot() {
        val result = ConflictResolver(callerGuid, reqSlotId, userAgent).execute()
        if (!CloudSaveOperation.isNetworkError(result.status)) {
            if (null != result.base64String) {
                databaseManager.saveSlot(slot = CloudSaveOperation.remoteSlot(callerGuid, result))
            } else {
                databaseManager.deleteSlot(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
            }
        }

        resolveStatus(result.status)

        databaseManager.refreshSlots(callerGuid)
    }

    /**
     * Before delivery, the status and slots may be replaced, and the result is built from whatever
     * remains.
     */
    private fun reportStatus(status: CloudSaveStatus, slotPair: SlotPair) {
        var reportStatus = status
        var reportedSlotPair = slotPair

        // If the profile switched while the read was running, no slot data is handed to the
        // caller.
        if (callerGuid != userAgent.currentProfileGuid) {
            reportStatus = CloudSaveStatus.ERROR_INTERRUPTED_BY_PROFILE_SWITCH
            reportedSlotPair = SlotPair(null, null)
        }

        CloudSaveOperation.logSlots(TAG, reportStatus, reportedSlotPair)
        cloudSaveCl.logClReadResponse(
            CloudSaveReadType.readId,
            reqSlotId,
            reportStatus.name,
            (slotPair.remote?.content ?: slotPair.local?.content)
        )

        MainScope().launch {
            callback.onResult(CloudSave.ReadSlotResult().apply {
                this.status = reportStatus
                // When both copies exist, the content is withheld and the caller gets a conflict
                // resolution instead. Otherwise the local content is preferred over the remote
                // one.
                if (null != reportedSlotPair.local && null != reportedSlotPair.remote) {
                    slotInfo = ExtendedSlotInfo(null)
                    conflictResolution = CloudSaveOperation.toConflictResolution(reportedSlotPair)
                } else {
                    slotInfo = ExtendedSlotInfo(reportedSlotPair.local?.content ?: reportedSlotPair.remote?.content)
                    conflictResolution = null
                }
            })
        }
    }

    /**
     * The result passed to the callback is discarded, so a resolution failure does not stop the
     * read that follows.
     */
    private suspend fun resolveConflict() {
        ResolveConflictOperation(
            callerGuid = callerGuid,
            reqSlotId = reqSlotId,
            userAgent = userAgent,
            netflixSdk = netflixSdk,
            databaseManager = databaseManager,
            resolution = CloudSaveResolution.KEEP_LOCAL,
            callback = { handlerResult -> handlerResult.status },
            cloudSaveCl = cloudSaveCl
        ).finishResolveConflict()
    }

    companion object {
        private const val TAG = "nf_cloudsave_OperationReadSlot"
    }
}
