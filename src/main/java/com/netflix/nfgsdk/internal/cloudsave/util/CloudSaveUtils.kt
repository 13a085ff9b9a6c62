package com.netflix.nfgsdk.internal.cloudsave.util

import android.content.Context
import com.netflix.android.api.cloudsave.CloudSaveStatus
import com.netflix.android.api.cloudsave.ConflictResolution
import com.netflix.android.api.cloudsave.ExtendedSlotInfo
import com.netflix.android.api.cloudsave.SlotInfo
import com.netflix.nfgsdk.internal.NetflixSdk
import com.netflix.mediaclient.log.Logger
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveException
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveRepository as Database
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotTuple
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState as SlotType
import com.netflix.nfgsdk.internal.cloudsave.mutation.MutateSlotResponse as CloudSaveResponse
import net.sqlcipher.database.SQLiteFullException
import java.util.UUID
import java.util.zip.CRC32

class CloudSaveUtils {
    companion object {
        /** Check whether running in a test environment. */
        fun isTestMode(): Boolean {
            return false
        }

        /** Get a random uuid. */
        fun generateUuid(): String {
            return UUID.randomUUID().toString()
        }

        /** Get the online/offline status of the device. */
        fun isOffline(context: Context): Boolean {
            // In test mode the device counts as offline whatever the real connectivity.
            return isTestMode() || !ConnectivityUtils.isNetworkAvailable(context)
        }

        /** Find the local slot (preferring a conflict copy) and the remote slot. */
        suspend fun findSlots(profileGuid: String, slotId: String, manager: Database): SlotTuple {
            // A conflict copy, when present, stands in for the local slot. Either side of the
            // returned tuple may be null.
            val conflictSlot = manager.getSlot(profileGuid, slotId, SlotType.CONFLICT.ordinal)
            val localSlot = conflictSlot ?: manager.getSlot(profileGuid, slotId, SlotType.LOCAL.ordinal)
            val remoteSlot = manager.getSlot(profileGuid, slotId, SlotType.REMOTE.ordinal)
            return SlotTuple(localSlot, remoteSlot)
        }

        /** Gather the local and remote slots into a conflict resolution. */
        @Suppress("DEPRECATION")
        fun toConflictResolution(slotTuple: SlotTuple): ConflictResolution {
            // Both local and remote must be non-null; a missing side throws NullPointerException
            // here.
            val conflictException = ConflictResolution()
            conflictException.local = ExtendedSlotInfo(slotTuple.local!!.content)
            conflictException.remote = ExtendedSlotInfo(slotTuple.remote!!.content)

            return conflictException
        }

        /** Write the error to the log and report it as a handled exception. */
        @Suppress("EnterpriseSdkLoggingDetector")
        fun logException(tag: String, netflixSdk: NetflixSdk, exception: Throwable) {
            Logger.error(tag, exception.toString())
            netflixSdk.logHandledException(CloudSaveException(tag, exception))
        }

        /** Create a new conflict slot from the given slot. */
        fun conflictSlot(callerGuid: String, reqSlot: Slot): Slot {
            return Slot(
                callerGuid,
                reqSlot.slotId,
                reqSlot.content,
                SlotType.CONFLICT.ordinal,
                null,
                null
            )
        }

        /** Create a new remote slot from the given response. */
        fun remoteSlot(callerGuid: String, response: CloudSaveResponse): Slot {
            // Unlike a conflict slot, a remote slot keeps the response's request uuid.
            return Slot(
                callerGuid,
                response.slotId,
                response.base64String,
                SlotType.REMOTE.ordinal,
                response.currentSnapshotId,
                response.requestUuid
            )
        }

        /** Build a CloudSaveResponse for the given slot. */
        fun errorResponse(
            slotId: String,
            requestUuid: String,
            status: CloudSaveStatus,
            errorMsg: String = ""
        ): CloudSaveResponse {
            return CloudSaveResponse(
                status,
                slotId,
                null,
                null,
                errorMsg,
                requestUuid
            )
        }

        /** Convert the given error to a status. */
        fun toStatus(exception: Throwable): CloudSaveStatus {
            // Only SQLiteFullException maps to ERROR_IO. Every other throwable becomes
            // ERROR_NETWORK, which isNetworkError then reports as a failed connection.
            return when (exception) {
                is SQLiteFullException -> CloudSaveStatus.ERROR_IO
                else -> CloudSaveStatus.ERROR_NETWORK
            }
        }

        /** Gets the updated status. */
        fun resolveStatus(
            status: CloudSaveStatus,
            requestUuid: String?,
            callerGuid: String,
            extractRequestUuidFromState: String?
        ): CloudSaveStatus {
            var tempStatus = status
            // A profile mismatch takes precedence over a missing request uuid; if neither applies,
            // the given status is returned unchanged.
            if (callerGuid != extractRequestUuidFromState) {
                tempStatus = CloudSaveStatus.ERROR_INTERRUPTED_BY_PROFILE_SWITCH
            } else if (requestUuid == null) {
                tempStatus = CloudSaveStatus.ERROR_UNKNOWN
            }
            return tempStatus
        }

        /** Determine if the status indicates a failed network connection. */
        fun isNetworkError(response: CloudSaveStatus): Boolean {
            return response == CloudSaveStatus.ERROR_NETWORK
        }

        /** Clear slot records from the database. */
        suspend fun clearSlot(profileGuid: String, manager: Database) {
            manager.deleteSlots(profileGuid)
        }

        /** Log the given slots for comparison and debugging. Currently only logs first 10 characters. */
        fun logSlots(
            tag: String,
            status: CloudSaveStatus,
            slotTuple: SlotTuple
        ) {
            @Suppress("MagicNumber")
            Logger.debug(
                tag,
                "slotTuple(local)  status: %s, data: %s",
                status.name,
                slotTuple.local?.content?.substring(0, minOf(slotTuple.local.content!!.length, 10))
            )
            // The substring only runs when data is non-null, so the !! inside it cannot fail. Data
            // shorter than 10 characters is logged whole, and "abcdefghijkl" logs as "abcdefghij".
            @Suppress("MagicNumber")
            Logger.debug(
                tag,
                "slotTuple(remote) status: %s, data: %s",
                status.name,
                slotTuple.remote?.content?.substring(0, minOf(slotTuple.remote.content!!.length, 10))
            )
        }

        /**
         * The string's bytes are taken in the platform default charset. The result is the unsigned
         * 32-bit checksum in decimal, from 0 to 4294967295.
         */
        fun crc32String(base64Input: String): String {
            val crc32 = CRC32()
            crc32.update(base64Input.toByteArray())
            return crc32.value.toString()
        }
        fun toBase64(data: ByteArray?): String? {
            // A null input returns null before the encoder is called.
            return java.util.Base64.getEncoder().encodeToString(data ?: return null)
        }

        /** Get the slot data as a base64 string. */
        fun slotInfoToString(slotInfo: SlotInfo): String? {
            // ExtendedSlotInfo already carries its base64 form, so it is reused rather than
            // encoded again. Plain SlotInfo with null bytes yields null.
            return when (slotInfo) {
                is ExtendedSlotInfo -> slotInfo.base64String
                else -> toBase64(slotInfo.dataBytes)
            }
        }
    }
}
