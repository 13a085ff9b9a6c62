/*
 * Puts SQLCipher under the Room builder for the cloud-save database, using the passphrase
 * provider's key converted to bytes. isReady only reports whether that provider already holds a
 * key.
 */
package com.netflix.nfgsdk.internal.cloudsave.db.encryption

import android.content.Context
import androidx.room.RoomDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveKeyProvider as PassphraseProvider
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

class DatabaseEncryption(context: Context) {

    private val passphraseProvider = PassphraseProvider(context)

    // Opens the Room database through SQLCipher, keyed with the stored passphrase.
    fun encrypt(roomBuilder: RoomDatabase.Builder<CloudSaveDatabase>): RoomDatabase.Builder<CloudSaveDatabase> {
        // SupportFactory becomes the open-helper factory, so Room opens the database file through
        // SQLCipher with this key.
        return roomBuilder.
            openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(passphraseProvider.getKey())))
    }

    fun isReady(): Boolean {
        return passphraseProvider.hasKey()
    }

    companion object
}
