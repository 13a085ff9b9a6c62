package com.netflix.mediaclient.common

import android.media.MediaDrm
import com.netflix.mediaclient.drm.MediaDrmWrapper
import java.util.UUID

/**
 * The media DRM wrappers for each range of API levels (see [NetworkHelper.selectDrm]). Before API 28
 * the framework does not tell the security level, so these report none (-1).
 */
open class LegacyAndroidMediaDrm(uuid: UUID?) : MediaDrmWrapper(uuid)

/** API 22. */
class MediaDrmClient(uuid: UUID?) : LegacyAndroidMediaDrm(uuid)

/** API 23 to 27. */
class AmazonMediaDrm(uuid: UUID?) : LegacyAndroidMediaDrm(uuid)

/** API 28 and later: the device's highest security level. */
class FrameworkMediaDrmClient(uuid: UUID?) : LegacyAndroidMediaDrm(uuid) {
    override fun getSecurityLevel(): Int = MediaDrm.getMaxSecurityLevel()
}
