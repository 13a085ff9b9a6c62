// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client;

import com.netflix.msl.io.NoConnectionError;
import com.netflix.msl.io.VolleyError;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The MSL context of a client: its entity, store, factories, IO context and trusted services. */
public final class AuthFailureError extends com.netflix.msl.g.valueOf {
    private final Random random = new SecureRandom();
    private final com.netflix.msl.b.NetworkError entityAuthData;
    private final com.netflix.msl.g.Request store;
    private final NoConnectionError ioContext;
    private final Set<VolleyError> trustedServices;

    private AuthFailureError(valueOf builder) {
        entityAuthData = builder.entityAuthData;
        store = builder.store;
        ioContext = builder.ioContext;
        trustedServices = builder.trustedServices;
    }

    @Override
    public Random ServerError() {
        return random;
    }

    public static final class valueOf {
        private com.netflix.msl.b.NetworkError entityAuthData;
        private com.netflix.msl.g.Request store;
        private NoConnectionError ioContext;
        private Set<VolleyError> trustedServices;

        public valueOf NetworkError(com.netflix.msl.b.NetworkError entityAuthData) {
            this.entityAuthData = entityAuthData;
            return this;
        }

        public valueOf NetworkError(com.netflix.msl.g.Request store) {
            this.store = store;
            return this;
        }

        /** The entity authentication factories; the stand-in authenticates no entity. */
        public valueOf values(Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> factories) {
            return this;
        }

        /** The key exchange factories; the stand-in exchanges no keys. */
        public valueOf NetworkError(Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> factories) {
            return this;
        }

        public valueOf AuthFailureError(NoConnectionError ioContext) {
            this.ioContext = ioContext;
            return this;
        }

        public valueOf valueOf(Set<VolleyError> trustedServices) {
            this.trustedServices = trustedServices;
            return this;
        }

        public AuthFailureError JSONException() {
            return new AuthFailureError(this);
        }
    }
}
