/*
 * Lazily opens an encrypted shared-preferences file the first time parentkey is read, then reuses
 * that instance.
 */
package com.netflix.mediaclient.util

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class EncryptedPreferences internal constructor(private val context: Context) {
    internal val parentkey: SharedPreferences? by lazy {
        context?.let {
            // The AES-256-GCM master key is fetched from the platform keystore, or created there
            // on first use. Preference names are encrypted with AES-256-SIV and values with
            // AES-256-GCM.
            val key = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            EncryptedSharedPreferences.create("nfgsdk_encrypted_shared_prefs",
                key,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        }
    }

    companion object {

    }
}
