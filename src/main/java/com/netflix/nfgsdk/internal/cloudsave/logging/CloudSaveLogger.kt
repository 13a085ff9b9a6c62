/*
 * Turns cloud-save request and response notifications into CL events sent through Logger.logEvent.
 * Reads become CloudSaveReadRequest events and writes become CloudSaveWriteRequest events, marked
 * sent for requests and received for responses, with the response code name attached to responses.
 * Resolution calls are mapped to a write type and routed through the write methods, so a resolve
 * is logged as a write.
 */
package com.netflix.nfgsdk.internal.cloudsave.logging

import com.netflix.android.api.cloudsave.CloudSaveResolution
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.CloudSaveReadRequest
import com.netflix.cl.model.event.discrete.game.CloudSaveWriteRequest
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveRequestStatus
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveUtils

internal class CloudSaveLogger {
    /**
     * The companion object is the implementation, so callers use the class name directly without
     * an instance.
     */
    companion object : CloudSaveClLogger {

        override fun logClResolveRequest(
            resolution: CloudSaveResolution,
            platformGraphId: String?,
        ) {
            // KEEP_REMOTE maps to resolveSlotRemote and every other resolution to
            // resolveSlotLocal; no payload is passed, so the event's size is null.
            val type = CloudSaveWriteType.resolveSlotLocal
            logClWriteRequest(
                if (resolution == CloudSaveResolution.KEEP_REMOTE) CloudSaveWriteType.resolveSlotRemote else type,
                platformGraphId
            )
        }

        override fun logClReadResponse(
            readType: CloudSaveReadType,
            platformGraphId: String?,
            respCodeName: String,
            data: String?
        ) {
            // The size is the character count of the response data as a Double, e.g. 12 characters
            // gives 12.0; null data leaves it null.
            Logger.logEvent(
                CloudSaveReadRequest(
                    data?.length?.toDouble(),
                    CloudSaveRequestStatus.received,
                    readType,
                    platformGraphId,
                    respCodeName
                )
            )
        }

        override fun logClReadRequest(
            readType: CloudSaveReadType,
            platformGraphId: String?,
            base64Data: ByteArray?
        ) {
            // Request size is the length of the string CloudSaveUtils.toBase64 builds from the
            // bytes, not the byte count; the response code stays null because nothing has come
            // back yet.
            Logger.logEvent(
                CloudSaveReadRequest(
                    CloudSaveUtils.toBase64(base64Data)?.length?.toDouble(),
                    CloudSaveRequestStatus.sent,
                    readType,
                    platformGraphId,
                    null
                )
            )
        }

        override fun logClWriteRequest(
            writeType: CloudSaveWriteType,
            platformGraphId: String?,
            base64Data: ByteArray?
        ) {
            Logger.logEvent(
                CloudSaveWriteRequest(
                    CloudSaveUtils.toBase64(base64Data)?.length?.toDouble(),
                    CloudSaveRequestStatus.sent,
                    writeType,
                    platformGraphId,
                    null
                )
            )
        }

        override fun logClResolveResponse(
            resolution: CloudSaveResolution,
            platformGraphId: String?,
            respCodeName: String,
            data: String?,
        ) {
            // Uses the same KEEP_REMOTE mapping as logClResolveRequest, so request and response
            // events for one resolve share a write type.
            val type = CloudSaveWriteType.resolveSlotLocal
            logClWriteResponse(
                if (resolution == CloudSaveResolution.KEEP_REMOTE) CloudSaveWriteType.resolveSlotRemote else type,
                platformGraphId,
                respCodeName,
                data
            )
        }

        override fun logClWriteResponse(
            writeType: CloudSaveWriteType,
            platformGraphId: String?,
            respCodeName: String,
            data: String?,
        ) {
            Logger.logEvent(
                CloudSaveWriteRequest(
                    data?.length?.toDouble(),
                    CloudSaveRequestStatus.received,
                    writeType,
                    platformGraphId,
                    respCodeName
                )
            )
        }
    }
}
