/*
 * Completes a cloud-save conflict for one caller and slot: start moves the work onto an IO
 * coroutine, finishResolveConflict applies the chosen resolution to the slot database, and
 * sendResponse reports the outcome to the caller's callback on the main thread. Keeping remote
 * only relabels the stored slot, while any other resolution rewrites the conflict or local copy as
 * a local slot. The caller's slots are refreshed on every path.
 */
package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.cloudsave.CloudSaveResolution
import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdk
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveClLogger as ConflictNotifier
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository as SlotDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.SlotTuple as SlotInfo
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState as SlotSource
import com.netflix.nfgsdk.internal.cloudsave.operation.DeleteSlotOperation as ConflictDispatcher
import com.netflix.nfgsdk.internal.cloudsave.request.RequestHandler as CloudSaveOperation
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils as Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * reqUuid defaults to a new id per operation and tags both the rewritten slot and the exception
 * handler.
 */
internal class ResolveConflictOperation(
    callerGuid: String,
    reqSlotId: String,
    userAgent: UserAgent,
    netflixSdk: NetflixSdk,
    databaseManager: SlotDatabase,
    private val resolution: CloudSaveResolution,
    private val callback: CloudSave.ResolveConflictCallback,
    private val cloudSaveCl: ConflictNotifier,
    private val reqUuid: String = Request.generateUuid()
) : CloudSaveOperation(callerGuid, reqSlotId, userAgent, netflixSdk, databaseManager) {

    /**
     * sendResponse only queues the callback, so the refresh can still be running when onResult
     * fires.
     */
    private suspend fun finish() = sendResponse(CloudSaveStatus.OK, reqSlotId, null).also {
        // Mark the operation as finished.
        databaseManager.refreshSlots(callerGuid)
    }

    suspend fun finishResolveConflict() {
        when (resolution) {
            CloudSaveResolution.KEEP_REMOTE -> {
                // Mark the slot as coming from remote.
                databaseManager.updateSlotState(callerGuid, reqSlotId, SlotSource.REMOTE.ordinal)
                finish()
            }
            else -> {
                // Null only when neither a CONFLICT nor a LOCAL row exists for this slot, and that
                // case still reports OK.
                val slot = resolveSlot()
                if (slot == null) {
                    finish()
                } else {
                    storeSlot(slot)
                    when {
                        // Offline, the rewritten slot stays stored and the request ends with OK;
                        // the return skips the refresh below because finish already ran one.
                        Request.isOffline(netflixSdk.appContext.applicationContext) -> {
                            finish()
                            return
                        }
                        slot.content == null -> {
                            // A slot without data goes through ConflictDispatcher, whose delete result
                            // completes this request.
                            ConflictDispatcher(
                                callerGuid = callerGuid,
                                callback = { result ->
                                    sendResponse(result.status, reqSlotId, null)
                                },
                                reqSlotId = reqSlotId,
                                userAgent = userAgent,
                                netflixSdk = netflixSdk,
                                databaseManager = databaseManager,
                                cloudSaveCl = cloudSaveCl
                            ).start()
                        }
                        else -> {
                            validateSlot(
                                "nf_cloudsave_OperationResolveConflict", slot
                            )
                        }
                    }

                    // Reached only by the delete and validate branches.
                    databaseManager.refreshSlots(callerGuid)
                }
            }
        }
    }

    private suspend fun resolveSlot(): Slot? {
        // Prefer the slot stored for the conflict, fall back to the local slot.
        val conflictSlot = databaseManager.getSlot(
            callerGuid, reqSlotId, SlotSource.CONFLICT.ordinal
        )
        // With both a CONFLICT and a LOCAL row, the CONFLICT content wins and the LOCAL row is
        // never read.
        val requestSlot =
            conflictSlot ?: databaseManager.getSlot(callerGuid, reqSlotId, SlotSource.LOCAL.ordinal)

        // Only the content is carried over; the new slot is always marked LOCAL and carries this
        // operation's reqUuid.
        return requestSlot?.let { item ->
            Slot(
                callerGuid,
                reqSlotId,
                item.content,
                SlotSource.LOCAL.ordinal,
                null,
                reqUuid
            )
        }
    }

    /**
     * The reported status comes from Request.resolveStatus with the current profile guid, so it
     * may differ from the status passed in; the log and the callback both use that computed value.
     */
    override fun sendResponse(status: CloudSaveStatus, slotId: String?, slotInfo: SlotInfo?) {
        // Compute the right CloudSaveStatus response.
        val computedStatus =
            Request.resolveStatus(status, slotId, callerGuid, userAgent.getCurrentProfileGuid())

        // Notify the published listeners.
        cloudSaveCl.logClResolveResponse(resolution, slotId, computedStatus.name)
        // Notify the request callback.
        MainScope().launch {
            // Each response launches on a fresh MainScope, so onResult runs on the main thread
            // after this method returns.
            callback.onResult(
                CloudSave.ResolveConflictResult().apply {
                    this.status = computedStatus
                }
            )
        }
    }

    /**
     * Returns once the IO coroutine is launched; failures inside it go to ResolveExceptionHandler.
     */
    suspend fun start() {
        CoroutineScope(Dispatchers.IO).launch(
            ResolveExceptionHandler("nf_cloudsave_OperationResolveConflict", reqUuid)
        ) {
            finishResolveConflict()
        }
    }
}
