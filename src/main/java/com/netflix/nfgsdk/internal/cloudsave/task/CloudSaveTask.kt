/*
 * Fetches the cloud-save slot ids for one profile and hands them to a callback on the main thread.
 * execute runs a job on an IO coroutine that first refreshes the local slot store. When offline,
 * it answers from local data. Otherwise it asks the server, prunes locally stored remote slots the
 * server no longer lists, and merges server and local ids. Every path, including the exception
 * handler, ends in reportStatus, which adjusts the status and logs the read before invoking the
 * callback.
 */
package com.netflix.nfgsdk.internal.cloudsave.task

import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.NetflixSdk
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveClLogger as CloudSaveCl
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository as DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState as SlotLocation
import com.netflix.nfgsdk.internal.cloudsave.slot.SlotIdsRequest as RemoteSlotIdsRequest
import com.netflix.nfgsdk.internal.cloudsave.slot.SlotIdsResponse as RemoteSlotIdsResult
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils as CloudSaveHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * callerGuid is the profile the request was made for; reportStatus compares it with the current
 * profile before delivering anything.
 */
internal class CloudSaveTask(
    private val callerGuid: String,
    private val callback: CloudSave.GetSlotIdsCallback,
    private val userAgent: UserAgent,
    private val netflixSdk: NetflixSdk,
    private val databaseManager: DatabaseManager,
    private val cloudSaveCl: CloudSaveCl,
) {
    private suspend fun syncSlots() {
        databaseManager.refreshSlots(callerGuid)
    }

    // Drops locally stored remote slots that the server no longer reports.
    private suspend fun deleteRemoteSlots(deleteResult: RemoteSlotIdsResult) {
        // On a network error the server's list cannot be relied on, so no slot is deleted.
        if (CloudSaveHelper.isNetworkError(deleteResult.responseStatus)) return
        val remoteSlots = databaseManager.getSlotIds(callerGuid, SlotLocation.REMOTE.ordinal)
        val toDelete = remoteSlots.toMutableList()
        // Removing each server id leaves only the stale ones, e.g. stored [a, b, c] with server
        // [b] leaves [a, c] to delete.
        deleteResult.slotIds.forEach(toDelete::remove)
        toDelete.forEach { databaseManager.deleteSlot(callerGuid, it, SlotLocation.REMOTE.ordinal) }
    }

    private suspend fun fetchSlotIds(): List<String> {
        // distinct keeps one entry per id.
        return databaseManager.getAllSlotIds(callerGuid).distinct()
    }

    private fun reportStatus(status: CloudSaveStatus, slotIds: List<String>) {
        var stat = status
        var slots = slotIds
        if (callerGuid != userAgent.currentProfileGuid) {
            stat = CloudSaveStatus.ERROR_INTERRUPTED_BY_PROFILE_SWITCH
            slots = emptyList()
        }
        // This checks the incoming slotIds, so a network error is reported as OK whenever ids were
        // found.
        if (CloudSaveHelper.isNetworkError(stat) && slotIds.isNotEmpty()) {
            stat = CloudSaveStatus.OK
        }
        cloudSaveCl.logClReadResponse(CloudSaveReadType.getIds, null, stat.name)
        // MainScope delivers the callback on the main thread.
        MainScope().launch {
            callback.onResult(
                CloudSave.GetSlotIdsResult().also {
                    it.status = stat
                    it.slotIds = slots
                },
            )
        }
    }

    suspend fun execute() {
        // execute returns once the job is launched; an exception thrown inside is reported as
        // ERROR_UNKNOWN with no slots, so the caller still gets a result.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> reportStatus(CloudSaveStatus.ERROR_UNKNOWN, emptyList()) }) {
            syncSlots()
            val appContext = netflixSdk.appContext.applicationContext
            // Offline, stored ids are reported as OK without contacting the server.
            if (CloudSaveHelper.isOffline(appContext)) {
                reportStatus(CloudSaveStatus.OK, fetchSlotIds())
                databaseManager.refreshSlots(callerGuid)
                return@launch
            }
            val request = RemoteSlotIdsRequest(userAgent)
            val deleteResult = request.execute()
            deleteRemoteSlots(deleteResult)
            val local = databaseManager.getSlotIds(callerGuid)
            // Server ids come first, then local ones, e.g. server [a, b] and local [b, c] give [a,
            // b, c].
            val result = (deleteResult.slotIds + local).distinct()
            reportStatus(deleteResult.responseStatus, result)
            databaseManager.refreshSlots(callerGuid)
        }
    }
}
