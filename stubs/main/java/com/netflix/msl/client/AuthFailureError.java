// Stand-in for the MSL core library (the maker's message-security layer, not served): called members
// only, under the names the code uses.
package com.netflix.msl.client;

import com.netflix.msl.io.NoConnectionError;
import com.netflix.msl.io.VolleyError;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The MSL context of a client, built from its entity, store, factories, IO context and trusted
 * services. The stand-in's messages go in the clear, so of these it needs only its random source.
 */
public final class AuthFailureError extends com.netflix.msl.g.valueOf {
    private final Random random = new SecureRandom();

    private AuthFailureError() {
    }

    @Override
    public Random ServerError() {
        return random;
    }

    public static final class valueOf {
        public valueOf NetworkError(com.netflix.msl.b.NetworkError entityAuthData) {
            return this;
        }

        public valueOf NetworkError(com.netflix.msl.g.Request store) {
            return this;
        }

        public valueOf values(Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> factories) {
            return this;
        }

        public valueOf NetworkError(Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> factories) {
            return this;
        }

        public valueOf AuthFailureError(NoConnectionError ioContext) {
            return this;
        }

        public valueOf valueOf(Set<VolleyError> trustedServices) {
            return this;
        }

        public AuthFailureError JSONException() {
            return new AuthFailureError();
        }
    }
}
