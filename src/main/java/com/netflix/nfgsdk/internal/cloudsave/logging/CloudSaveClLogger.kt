/*
 * Declares the logging contract for cloud-save reads, writes and conflict resolutions, with one
 * method for each outgoing request and one for each received response, where responses carry a
 * response code name and optional data.
 */
package com.netflix.nfgsdk.internal.cloudsave.logging

import com.netflix.android.api.cloudsave.CloudSaveResolution
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveWriteType

interface CloudSaveClLogger {
    fun logClReadResponse(readType: CloudSaveReadType, platformGraphId: String? = null, respCodeName: String, data: String? = null)
    fun logClReadRequest(readType: CloudSaveReadType, platformGraphId: String? = null, base64Data: ByteArray? = null)
    fun logClWriteRequest(writeType: CloudSaveWriteType, platformGraphId: String? = null, base64Data: ByteArray? = null)
    /**
     * platformGraphId has no default here, so callers must pass it, even as null.
     */
    fun logClResolveRequest(resolution: CloudSaveResolution, platformGraphId: String?)
    fun logClResolveResponse(resolution: CloudSaveResolution, platformGraphId: String? = null, respCodeName: String, data: String? = null)
    fun logClWriteResponse(writeType: CloudSaveWriteType, platformGraphId: String? = null, respCodeName: String, data: String? = null)
}
