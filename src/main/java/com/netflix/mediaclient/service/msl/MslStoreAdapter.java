/*
 * Adapts a CryptoManager to the MSL client's CryptoProvider interface. Every operation is
 * forwarded to the wrapped manager with the same arguments, and its result is returned. The
 * adapter keeps no state of its own beyond the manager reference. MslContext holds one adapter per
 * crypto type and uses getName as the map key.
 */
package com.netflix.mediaclient.service.msl;

import android.media.NotProvisionedException;
import android.media.ResourceBusyException;

import com.netflix.mediaclient.service.configuration.crypto.CryptoManager;
import com.netflix.mediaclient.util.KeyHandle;
import com.netflix.mediaclient.util.SessionHandle;
import com.netflix.msl.client.api.CryptoProvider;
import com.netflix.msl.keys.KeyScheme;

final class MslStoreAdapter implements CryptoProvider {
  private final CryptoManager store;

  MslStoreAdapter(final CryptoManager store) {
    this.store = store;
  }

  @Override
  public String getName() {
    // The name of the manager's CryptoType constant; MslContext stores adapters under this string,
    // so it must stay stable for its cache to find them.
    return store.getType().name();
  }

  @Override
  public SessionHandle importKeys(final KeyScheme err, final byte[] data) {
    return store.importKeys(err, data);
  }

  @Override
  public byte[] encrypt(final SessionHandle token, final KeyHandle error,
      final byte[] iv, final byte[] plaintext) {
    return store.encrypt(token, error, iv, plaintext);
  }

  @Override
  public byte[] sign(final SessionHandle token, final KeyHandle error,
      final byte[] data) {
    return store.sign(token, error, data);
  }

  @Override
  public boolean verify(final SessionHandle token, final KeyHandle error,
      final byte[] iv, final byte[] ciphertext) {
    return store.verify(token, error, iv, ciphertext);
  }

  @Override
  public byte[] decrypt(final SessionHandle token, final KeyHandle error,
      final byte[] iv, final byte[] ciphertext) {
    return store.decrypt(token, error, iv, ciphertext);
  }

  @Override
  public SessionHandle openSession(final KeyHandle error) throws NotProvisionedException,
      ResourceBusyException {
    // Android's NotProvisionedException and ResourceBusyException thrown by the manager pass
    // straight through to the caller, who must handle them.
    return store.openSession(error);
  }

  @Override
  public void closeSession(final SessionHandle keySetId) {
    store.closeSession(keySetId);
  }
}
