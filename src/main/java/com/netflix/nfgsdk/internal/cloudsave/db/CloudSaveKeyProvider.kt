/*
 * Supplies the passphrase for the cloud-save database from a hex string kept in the shared secure
 * storage. A failed read counts as no key. When no valid key exists, getKey makes a new random one
 * and tries to store it. If that write fails, the fresh key still comes back, so the next call may
 * produce a different key.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import android.content.Context
import com.netflix.mediaclient.storage.SecureStorageHolder
import com.netflix.mediaclient.util.HexUtils
import com.netflix.mediaclient.util.KeyStoreHelper
import com.netflix.mediaclient.util.KeyValidator
import java.security.SecureRandom

class CloudSaveKeyProvider(private val context: Context) {

    private val keyName = "cloud_save_encryption_key"

    private val keyStoreHelper by lazy {
        context?.let { KeyStoreHelper(it) }
    }

    private fun readStoredKey(): String? = try {
        SecureStorageHolder.INSTANCE.storage.getString(keyName)
    } catch (t: Throwable) {
        null
    }

    fun hasKey(): Boolean = KeyValidator.isValid(readStoredKey())

    fun getKey(): CharArray {
        // A stored value that fails KeyValidator is treated as missing, so a new key is generated
        // and written over it.
        readStoredKey()?.takeIf { KeyValidator.isValid(it) }?.let { return it.toCharArray() }

        // Generate 32 random bytes (256 bits) and encode as hex for the passphrase.
        val raw = ByteArray(32)
        val rng = SecureRandom.getInstanceStrong()
        rng.nextBytes(raw)
        val encoded = HexUtils.toHex(raw)

        // Store if possible, otherwise still return an in-memory key for this session.
        runCatching {
            SecureStorageHolder.INSTANCE.storage.putString(keyName, encoded)
        }

        return encoded.toCharArray()
    }
}
