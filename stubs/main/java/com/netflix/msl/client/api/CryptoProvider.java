// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client.api;

import android.media.NotProvisionedException;
import android.media.ResourceBusyException;

import com.netflix.mediaclient.util.KeyHandle;
import com.netflix.mediaclient.util.SessionHandle;
import com.netflix.msl.keys.KeyScheme;

/** The app's crypto, as the MSL client uses it for one kind of keys. */
public interface CryptoProvider {
    String getName();

    SessionHandle importKeys(KeyScheme scheme, byte[] data);

    byte[] encrypt(SessionHandle session, KeyHandle key, byte[] iv, byte[] plaintext);

    byte[] sign(SessionHandle session, KeyHandle key, byte[] data);

    boolean verify(SessionHandle session, KeyHandle key, byte[] data, byte[] signature);

    byte[] decrypt(SessionHandle session, KeyHandle key, byte[] iv, byte[] ciphertext);

    SessionHandle openSession(KeyHandle key) throws NotProvisionedException, ResourceBusyException;

    void closeSession(SessionHandle session);
}
