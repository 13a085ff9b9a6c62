/*
 * Serves as the cloud save entry point: each public call checks that the platform has supplied a
 * user agent and that a profile is selected, records the current profile guid, then launches an
 * operation object on the shared IO scope, handing it the callback, the store and the logger.
 * Failures found before launch are logged as responses and delivered on the main thread through
 * the notify helpers. The init block waits for the platform, then sets userAgent, opens the store
 * and listens for user changes. Logout clears the store's tables and cancels the scope; a status
 * change installs a fresh scope. Calls made before the platform is ready get
 * ERROR_PLATFORM_NOT_INITIALIZED.
 */
package com.netflix.nfgsdk.internal.cloudsave

import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.cloudsave.CloudSaveResolution
import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.android.api.cloudsave.SlotInfo
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.service.PlatformReadyCallback
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.nfgsdk.internal.NetflixSdk
import com.netflix.nfgsdk.internal.cloudsave.logging.CloudSaveClLogger as CloudSaveLogger
import com.netflix.nfgsdk.internal.cloudsave.operation.DeleteSlotOperation as DeleteSlotErrorHandler
import com.netflix.nfgsdk.internal.cloudsave.task.CloudSaveTask as GetSlotIdsOperation
import com.netflix.nfgsdk.internal.cloudsave.operation.SlotReader as ReadSlotOperation
import com.netflix.nfgsdk.internal.cloudsave.operation.ResolveConflictOperation
import com.netflix.nfgsdk.internal.cloudsave.conflict.SaveSlotOperation
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository as SlotStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class CloudSaveImpl(
    private val cloudSaveCl: CloudSaveLogger,
    private val netflixSdk: NetflixSdk
) : CloudSave {

    /**
     * Built from the application context at construction, but the database is only opened in
     * onReady, so nothing should touch it before the platform is ready.
     */
    val store = SlotStore(netflixSdk.appContext.applicationContext)

    /**
     * Stays null until onReady runs; checkStatus treats null as not initialized, and the later !!
     * reads depend on that check having passed.
     */
    var userAgent: UserAgent? = null

    // Cancelled when the user signs out and recreated once a new user is confirmed
    var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        // Compares the guid captured when the call started with the current one. For example,
        // captured "A" and current "B" gives ERROR_INTERRUPTED_BY_PROFILE_SWITCH. A current guid
        // of null also differs from "A", so it counts as a switch. When the guids match, the given
        // status is returned unchanged.
        private fun checkProfileSwitch(of: CloudSaveImpl, overrideProfileGuid: String?, status: CloudSaveStatus) : CloudSaveStatus {
            // profile guid changed to something different from when we started
            val currProfileGuid = of.userAgent!!.currentProfileGuid
            if (overrideProfileGuid != currProfileGuid) {
                return CloudSaveStatus.ERROR_INTERRUPTED_BY_PROFILE_SWITCH
            } else {
                return status
            }
        }

        // Only a CancellationException whose message is exactly "user signed out" is skipped,
        // which is the message onLoggedOut passes to cancel. Any other error, including other
        // cancellations, is wrapped with the operation label and reported as a handled exception.
        fun logCloudSaveError(of: CloudSaveImpl, operation: String, e: Throwable) {
            if (!(e is CancellationException && e.message == "user signed out")) {
                of.netflixSdk.logHandledException(CloudSaveException(operation, e))
            }
        }
    }

    init {
        // Everything else in the class depends on this callback; until it fires, userAgent is null
        // and every request fails fast.
        netflixSdk.platform.addInitCallback(
            object : PlatformReadyCallback {
                override fun onReady(agent: UserAgent) {
                    userAgent = agent
                    store.openDatabase()
                    Logger.info("nf_cloudsave", "onInitialized")
                    userAgent!!.addListener(object : UserStatusListener {
                        override fun onStatusChanged() {
                            // The scope is replaced without cancelling the old one, so jobs
                            // launched earlier keep running on it, while new requests go to the
                            // new scope.
                            scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
                        }
                        override fun onProfileSelected(result: Boolean) {}
                        override fun onLoggedOut(reason: UserAgent.LogoutReason) {
                            // The cleanup is launched on its own scope, so cancelling the current
                            // scope below does not stop it.
                            CoroutineScope(Dispatchers.IO).launch {
                                store.clearTables()
                            }
                            // After this, launches on the cancelled scope do not run their bodies
                            // until onStatusChanged installs a new scope. The message text must
                            // stay in step with the filter in logCloudSaveError.
                            scope.cancel(CancellationException("user signed out"))
                        }
                    })
                }

                override fun onFailed(status: Status) {
                    // Only logs; userAgent is left null, so requests keep returning
                    // ERROR_PLATFORM_NOT_INITIALIZED.
                    Logger.error("nf_cloudsave", "onInitializationFailed $status")
                }
            })
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getSlotIds(callback: CloudSave.GetSlotIdsCallback) {
        // All five public methods follow this pattern: check status, report failure on the main
        // thread and return, or else launch the work on the current scope.
        checkStatus().let { status ->
            if (status != CloudSaveStatus.OK) {
                // Failure before launch always reports an empty id list.
                notifyGetSlotIdsFailure(callback, status, emptyList())
                return
            }
            // Captured before launching so the operation can tell whether the profile changed
            // while it ran; checkStatus has just confirmed both values are non-null.
            val originalProfileGuid = userAgent!!.currentProfileGuid!!
            // Receives only exceptions that escape the launched job. The SupervisorJob in the
            // scope keeps one failed request from cancelling the others.
            val handler = CoroutineExceptionHandler { context, exception ->
                logCloudSaveError(this@CloudSaveImpl, "getIds", exception)
            }
            // The scope property is read at launch time, so a request goes to whatever scope is
            // current at that moment.
            scope.launch(handler) {
                cloudSaveCl.logClReadRequest(CloudSaveReadType.getIds)
                // userAgent is read again inside the coroutine rather than captured, so it
                // reflects the field's value when the job starts.
                GetSlotIdsOperation(originalProfileGuid, callback, userAgent!!, netflixSdk, store, cloudSaveCl).execute()
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun readSlot(slotId: String, callback: CloudSave.ReadSlotCallback) {
        checkStatus().let { status ->
            if (status != CloudSaveStatus.OK) {
                notifyReadFailure(callback, slotId, status)
                return
            }
            val originalProfileGuid = userAgent!!.currentProfileGuid!!
            val handler = CoroutineExceptionHandler { context, exception ->
                logCloudSaveError(this@CloudSaveImpl, "read $slotId", exception)
            }
            scope.launch(handler) {
                cloudSaveCl.logClReadRequest(CloudSaveReadType.readId, slotId)
                // Read requests are logged with the slot id before the operation loads it.
                ReadSlotOperation(originalProfileGuid, callback, slotId, userAgent!!, netflixSdk, store, cloudSaveCl).load()
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun saveSlot(slotId: String, slotInfo: SlotInfo, callback: CloudSave.SaveSlotCallback) {
        checkStatus().let { status ->
            if (status != CloudSaveStatus.OK) {
                notifySaveFailure(callback, slotId, status)
                return
            }
            val originalProfileGuid = userAgent!!.currentProfileGuid!!
            val handler = CoroutineExceptionHandler { context, exception ->
                logCloudSaveError(this@CloudSaveImpl, "save $slotId", exception)
            }
            scope.launch(handler) {
                // The write request log includes the slot's data bytes alongside the slot id.
                cloudSaveCl.logClWriteRequest(CloudSaveWriteType.saveSlot, slotId, slotInfo.dataBytes)
                SaveSlotOperation(originalProfileGuid, slotId, userAgent!!, netflixSdk, store, slotInfo, callback, cloudSaveCl).execute()
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun deleteSlot(slotId: String, callback: CloudSave.DeleteSlotCallback) {
        checkStatus().let { status ->
            if (status != CloudSaveStatus.OK) {
                notifyDeleteFailure(callback, slotId, status)
                return
            }
            val originalProfileGuid = userAgent!!.currentProfileGuid!!
            // Unlike the other requests, delete also answers its callback when an exception
            // escapes. It reports ERROR_DELETE, or a profile-switch error if the profile changed
            // since the call began.
            val handler = CoroutineExceptionHandler { context, exception ->
                notifyDeleteFailure(callback, slotId, checkProfileSwitch(this@CloudSaveImpl, originalProfileGuid, CloudSaveStatus.ERROR_DELETE))
                logCloudSaveError(this@CloudSaveImpl, "delete $slotId", exception)
            }
            scope.launch(handler) {
                cloudSaveCl.logClWriteRequest(CloudSaveWriteType.deleteSlot, slotId)
                DeleteSlotErrorHandler(originalProfileGuid, callback, slotId, userAgent!!, netflixSdk, store, cloudSaveCl).start()
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun resolveConflict(slotId: String, resolution: CloudSaveResolution, callback: CloudSave.ResolveConflictCallback) {
        checkStatus().let { status ->
            if (status != CloudSaveStatus.OK) {
                notifyResolveFailure(callback, resolution, slotId, status)
                return
            }
            val originalProfileGuid = userAgent!!.currentProfileGuid!!
            val handler = CoroutineExceptionHandler { context, exception ->
                logCloudSaveError(this@CloudSaveImpl, "resolve $resolution $slotId", exception)
            }
            scope.launch(handler) {
                cloudSaveCl.logClResolveRequest(resolution, slotId)
                // The resolution is passed both to the request log and to the operation.
                ResolveConflictOperation(originalProfileGuid, slotId, userAgent!!, netflixSdk, store, resolution, callback, cloudSaveCl).start()
            }
        }
    }

    /**
     * Platform readiness is checked before profile selection, so a missing user agent is reported
     * ahead of a missing profile.
     */
    private fun checkStatus(): CloudSaveStatus {
        if (userAgent == null) {
            return CloudSaveStatus.ERROR_PLATFORM_NOT_INITIALIZED
        }

        if (userAgent!!.currentProfileGuid == null) {
            return CloudSaveStatus.ERROR_USER_PROFILE_NOT_SELECTED
        }

        return CloudSaveStatus.OK
    }

    /**
     * Logs the failure as a write response, then posts the result on the main thread. Each call
     * creates its own MainScope, which is never cancelled here.
     */
    private fun notifySaveFailure(callback: CloudSave.SaveSlotCallback, fileName: String, cloudSaveStatus: CloudSaveStatus) {
        cloudSaveCl.logClWriteResponse(
            CloudSaveWriteType.saveSlot,
            fileName,
            cloudSaveStatus.name
        )
        MainScope().launch {
            val saveSlotResult = CloudSave.SaveSlotResult()
            saveSlotResult.status = cloudSaveStatus
            callback.onResult(saveSlotResult)
        }
    }

    private fun notifyDeleteFailure(callback: CloudSave.DeleteSlotCallback, fileName: String, cloudSaveStatus: CloudSaveStatus) {
        cloudSaveCl.logClWriteResponse(
            CloudSaveWriteType.deleteSlot,
            fileName,
            cloudSaveStatus.name
        )
        MainScope().launch {
            val deleteSlotResult = CloudSave.DeleteSlotResult()
            deleteSlotResult.status = cloudSaveStatus
            callback.onResult(deleteSlotResult)
        }
    }

    /**
     * Read-type responses for id listing carry no slot name, so null is logged in its place.
     */
    private fun notifyGetSlotIdsFailure(callback: CloudSave.GetSlotIdsCallback, cloudSaveStatus: CloudSaveStatus, slotIds: List<String>) {
        cloudSaveCl.logClReadResponse(
            CloudSaveReadType.getIds,
            null,
            cloudSaveStatus.name
        )
        MainScope().launch {
            val getSlotIdsResult = CloudSave.GetSlotIdsResult()
            getSlotIdsResult.status = cloudSaveStatus
            getSlotIdsResult.slotIds = slotIds
            callback.onResult(getSlotIdsResult)
        }
    }

    private fun notifyReadFailure(callback: CloudSave.ReadSlotCallback, fileName: String, cloudSaveStatus: CloudSaveStatus) {
        cloudSaveCl.logClReadResponse(
            CloudSaveReadType.readId,
            fileName,
            cloudSaveStatus.name
        )
        MainScope().launch {
            val readSlotResult = CloudSave.ReadSlotResult()
            readSlotResult.status = cloudSaveStatus
            // An empty SlotInfo is set so callers receive a non-null slot even when the read
            // failed.
            readSlotResult.slotInfo = SlotInfo()
            callback.onResult(readSlotResult)
        }
    }

    /**
     * Logged as a resolve response with the requested resolution, mirroring the request log in
     * resolveConflict.
     */
    private fun notifyResolveFailure(callback: CloudSave.ResolveConflictCallback, resolution: CloudSaveResolution, fileName: String, cloudSaveStatus: CloudSaveStatus) {
        cloudSaveCl.logClResolveResponse(
            resolution,
            fileName,
            cloudSaveStatus.name
        )
        MainScope().launch {
            val resolveConflictResult = CloudSave.ResolveConflictResult()
            resolveConflictResult.status = cloudSaveStatus
            callback.onResult(resolveConflictResult)
        }
    }
}
