/*
 * Wraps a platform MediaDrm behind the MediaDrmApi interface so callers never touch the Android
 * DRM classes directly. One MediaDrm, created in the constructor and held in drm, backs every
 * call; most methods pass their arguments straight through and return the platform result.
 * Platform result objects such as key requests, provisioning requests and crypto sessions are
 * wrapped in small adapters that expose only the interface's methods. Event callbacks are
 * re-routed so listeners receive this wrapper rather than the platform object.
 */
package com.netflix.mediaclient.drm;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.drm.api.MediaDrmApi;

import java.util.HashMap;
import java.util.UUID;

public class MediaDrmWrapper implements MediaDrmApi {
    /**
     * Single platform instance shared by every method and by the crypto session adapters' source;
     * it is fixed at construction and only freed through release().
     */
    protected final MediaDrm drm;
    
    /**
     * Protected, so instances come only from subclasses or this package;
     * UnsupportedSchemeException from the MediaDrm constructor propagates unchanged.
     */
    protected MediaDrmWrapper(UUID uuid) throws UnsupportedSchemeException {
        // Null is rejected here with IllegalStateException before the platform object is built.
        if (uuid == null) {
            throw new IllegalStateException("UUID can not be null");
        }
        drm = new MediaDrm(uuid);
    }
    
    @Override
    public final KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, HashMap<String,String> params) throws NotProvisionedException {
        // The key type is fixed at 2 for every request; callers choose only scope, init data, MIME
        // type and optional parameters.
        MediaDrm.KeyRequest request = drm.getKeyRequest(scope, init, mimeType, 2, params);
        return new KeyRequestWrapper(request);
    }
    
    @Override
    public final String getPropertyString(String name) {
        return drm.getPropertyString(name);
    }

    @Override
    public void release() {
        drm.release();
    }
    
    @Override
    public final CryptoSession getCryptoSession(byte[] id, String cipherAlgorithm, String macAlgorithm) {
        MediaDrm.CryptoSession session = drm.getCryptoSession(id, cipherAlgorithm, macAlgorithm);
        return new CryptoSessionWrapper(session);
    }
    
    @Override
    public final ProvisionRequest getProvisionRequest() {
        final MediaDrm.ProvisionRequest request = drm.getProvisionRequest();
        // The anonymous adapter keeps a reference to the captured platform request and reads its
        // URL and data on each call.
        return new ProvisionRequest() {
            @Override
            public String getDefaultUrl() {
                return request.getDefaultUrl();
            }
            
            @Override
            public byte[] getData() {
                return request.getData();
            }
        };
    }
    
    @Override
    public final void setOnEventListener(final EventListener listener) {
        // The adapter ignores the MediaDrm argument and passes this wrapper instead, so listeners
        // only ever see the MediaDrmApi view.
        drm.setOnEventListener(new MediaDrm.OnEventListener() {
            @Override
            public void onEvent(MediaDrm md, byte[] s, int x, int y, byte[] z) {
            	listener.onEvent(MediaDrmWrapper.this, s, x, y, z);
            }
        });
    }
    
    
    @Override
    public final void closeSession(byte[] session) {
        // Only IllegalStateException is swallowed; other runtime failures from the platform still
        // reach the caller.
        try {
        	drm.closeSession(session);
        } catch (IllegalStateException ise){
        	// The session may already be closed; this is not a fatal error.
        }
    }
    
    @Override
    public final void restoreKeys(byte[] session, byte[] keySetId) {
        drm.restoreKeys(session, keySetId);
    }
    
    @Override
    public int getSecurityLevel() {
        return -1;
    }
    
    @Override
    public final void removeKeys(byte[] keySetId) {
        drm.removeKeys(keySetId);
    }
    
    @Override
    public final byte[] getPropertyByteArray(String name) {
        return drm.getPropertyByteArray(name);
    }

    @Override
    public final byte[] openSession() throws NotProvisionedException, ResourceBusyException {
        return drm.openSession();
    }
    
    @Override
    public final void setPropertyString(String name, String value) {
        drm.setPropertyString(name, value);
    }
    
    @Override
    public final void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        drm.provideProvisionResponse(response);
    }
    
    @Override
    public final byte[] provideKeyResponse(byte[] session, byte[] response) throws NotProvisionedException, DeniedByServerException {
        return drm.provideKeyResponse(session, response);
    }
    
    
    /**
     * Static nested adapter exposing only the request data.
     */
    public static final class KeyRequestWrapper implements KeyRequest {
        private MediaDrm.KeyRequest keyRequest;

        KeyRequestWrapper(MediaDrm.KeyRequest keyRequest) {
            this.keyRequest = keyRequest;
        }

        @Override
        public final byte[] getData() {
            return keyRequest.getData();
        }
    }

    /**
     * Inner, not static, so each instance also holds a reference to the enclosing wrapper; every
     * operation forwards to the platform session.
     */
    public final class CryptoSessionWrapper implements CryptoSession {
        protected MediaDrm.CryptoSession session;

        CryptoSessionWrapper(MediaDrm.CryptoSession session) {
            this.session = session;
        }

        @Override
        public final byte[] decrypt(byte[] keyid, byte[] input, byte[] iv) {
            return session.decrypt(keyid, input, iv);
        }

        @Override
        public final byte[] sign(byte[] keyid, byte[] message) {
            return session.sign(keyid, message);
        }

        @Override
        public final byte[] encrypt(byte[] keyid, byte[] input, byte[] iv) {
            return session.encrypt(keyid, input, iv);
        }

        @Override
        public final boolean verify(byte[] keyid, byte[] message, byte[] signature) {
            return session.verify(keyid, message, signature);
        }
    }
}
