/*
 * Builds JSON debug events for SDK initialization and logout, passes each to Logger.logEvent, and
 * then asks the platform's LoggingService agent to flush. The setters keep device id, devmod and
 * user state in fields of this object, and logSdkInit reads them when it runs, so they must be set
 * first for those keys to appear. Both logging methods swallow any exception, so the caller never
 * learns that building or sending an event failed.
 */
package com.netflix.mediaclient.service

import android.content.Context
import android.os.Build
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.DebugEvent
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.logging.LoggingService
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import org.json.JSONObject

/**
 * Sends SDK debug events (initialization and logout) to the logger.
 */
object SdkEventLogger {

    /**
     * A null value in any of these fields leaves the matching key out of the init event.
     */
    private var deviceIdStore: NgpStoreApi.NgpDeviceIdStoreBlob? = null
    private var devMod: String? = null
    private var userState: String? = null

    @JvmStatic
    fun logSdkInit(context: Context, initStatus: Status) {
        try {
            JSONObject().apply {
                put("type", DebugEventType.SdkInit.typeName())
                deviceIdStore?.let {
                    // Serialized with Gson into a JSON string, so the blob is nested as text
                    // rather than as a JSON object.
                    put("deviceIdStore", com.netflix.mediaclient.util.JsonHelper.getGson().toJson(it))
                }
                put("", "")
                devMod?.let {
                    put("devmod", it)
                }
                put("packageName", context.packageName)
                put("fingerPrint", Build.FINGERPRINT)
                put("android_api_level", Build.VERSION.SDK_INT)
                // Install and update times are taken from InstallInfo for this context's package.
                put("firstInstallTime", com.netflix.mediaclient.util.InstallInfo.firstInstallTime(context))
                put("upgradeTime", com.netflix.mediaclient.util.InstallInfo.lastUpdateTime(context))
                put("statusCode", initStatus.getStatusCode().getValue())
                userState?.let {
                    put("userState", it)
                }
            }.also { json ->
                DebugEvent(json).let {
                    Logger.logEvent(it)
                }
                // Each link in this chain is null-safe, so if the platform, service provider or
                // agent is missing, the flush is skipped after the event has already gone to
                // Logger.
                NetflixPlatformProvider.INSTANCE.netflixPlatform?.serviceProvider?.getAgent(LoggingService::class.java)?.flush()
            }
        } catch (ignored: Exception) {}
    }

    @JvmStatic
    fun logLogout(reason: String) {
        try {
            JSONObject().apply {
                put("type", DebugEventType.Logout.typeName())
                put("reason", reason)
            }.also { json ->
                DebugEvent(json).let {
                    Logger.logEvent(it)
                }
                NetflixPlatformProvider.INSTANCE.netflixPlatform?.serviceProvider?.getAgent(LoggingService::class.java)?.flush()
            }
        } catch (ignored: Exception) {}
    }

    @JvmStatic
    fun setDeviceIdStore(deviceIdStore: NgpStoreApi.NgpDeviceIdStoreBlob?) {
        // Replaces any earlier value; passing null drops the key from later init events.
        this.deviceIdStore = deviceIdStore
    }

    @JvmStatic
    fun setDevMod(devMod: String?) {
        this.devMod = devMod
    }

    @JvmStatic
    fun setUserState(userState: String?) {
        this.userState = userState
    }
}
