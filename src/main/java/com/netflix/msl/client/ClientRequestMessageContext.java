/*
 * Immutable set of per-request options, created only through the nested builder, whose Boolean
 * flags may stay null until the private constructor resolves them: encrypted and
 * integrityProtected default to true, nonReplayable to false, and a null service-token map becomes
 * an empty immutable map. Most interface methods simply return one stored field under a name
 * unlike the field's, and equals, hashCode and toString read several fields through those
 * accessors. AuthFailureError(stream) writes the stored payload, and NetworkError() asks the
 * key-request provider afresh on every call. Equality and hashing cover every field, with the
 * payload compared by content.
 */
package com.netflix.msl.client;

import com.netflix.msl.MslException;
import com.netflix.msl.MslKeyExchangeException;
import com.netflix.msl.d.VolleyError;
import com.netflix.msl.d.valueOf;
import com.netflix.msl.io.EventSender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public final class ClientRequestMessageContext implements  valueOf  {
    private final boolean encrypted;
    private final boolean integrityProtected;
    private final boolean nonReplayable;
    private final boolean sendEntityauthdataWithMasterToken;
    private final boolean restrictEntityauthdataWithMasterTokenToRenewal;
    private final String remoteEntityIdentity;
    private final com.netflix.msl.d.ParseError debugContext;
    private final String userId;
    private final com.netflix.msl.f.AuthFailureError userAuthData;
    private final  byte[] payload;
    private final ParseError keyRequestDataProvider;
    private final Map<String, com.netflix.msl.c.Request$ResourceLocationType> serviceTokenCryptoContexts;

    /**
     * The only public way to obtain an instance, since the builder's constructor is
     * package-private and this class's constructor is private.
     */
    public static ClientRequestMessageContextBuilder builder() {
        return new ClientRequestMessageContextBuilder();
    }

    @Override
    public final void AuthFailureError(com.netflix.msl.d.NoConnectionError stream) throws IOException {
        // With a non-null payload the stream receives all of it in one write and is then closed
        // here; with a null payload nothing is written and the stream is not closed.
        if (payload != null) {
            stream.write(payload);
            stream.close();
        }
    }

    @Override
    public final boolean AuthFailureError() {
        return false;
    }

    @Override
    public final com.netflix.msl.valueOf JSONException() {
        return null;
    }

    @Override
    public final void JSONException(VolleyError builder, boolean errorResponse) throws MslException {   }

    /**
     * Returns userAuthData only when code is null and the integrityProtected argument is true.
     * That argument shadows the field of the same name, so the stored flag plays no part, and
     * encrypterHeader is not read. Example: (null, false, true) yields userAuthData, while (null,
     * true, false) and (any non-null code, true, true) yield null.
     */
    @Override
    public final com.netflix.msl.f.AuthFailureError NetworkError(valueOf.NetworkError code, boolean encrypterHeader, boolean integrityProtected) {
        if (code == null && integrityProtected)
            return userAuthData;
        return null;
    }

    /**
     * Holds at most one entry: the provider's result, or an empty set when it returns null. Both
     * sets are immutable. The provider, when set, is called on every invocation.
     */
    @Override
    public final Set<com.netflix.msl.e.JSONException> NetworkError() throws  MslKeyExchangeException {
        if (keyRequestDataProvider == null)
            return Collections.emptySet();
        final com.netflix.msl.e.JSONException keyRequestData = keyRequestDataProvider.logVDump();
        if (keyRequestData != null)
            return Collections.singleton(keyRequestData);
        return Collections.emptySet();
    }



    @Override
    public final void NetworkError(EventSender sender, InputStream stream) { }

    /**
     * Returns sendEntityauthdataWithMasterToken, which is false unless the builder set it, because
     * the builder holds it as a primitive.
     */
    @Override
    public final boolean NoConnectionError() {
        return sendEntityauthdataWithMasterToken;
    }

    /**
     * Returns restrictEntityauthdataWithMasterTokenToRenewal, likewise false unless the builder
     * set it.
     */
    @Override
    public final boolean ParseError() {
        return restrictEntityauthdataWithMasterTokenToRenewal;
    }

    /**
     * Returns integrityProtected, resolved by the constructor to true when the builder passed
     * null.
     */
    @Override
    public final boolean Request() {
        return integrityProtected;
    }

    /**
     * Returns encrypted, resolved by the constructor to true when the builder passed null.
     */
    @Override
    public final boolean Request$ResourceLocationType() {
        return encrypted;
    }

    @Override
    public final String VolleyError() {
        // Returns userId as given to the builder, possibly null.
        return userId;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ClientRequestMessageContext)) return false;
        final ClientRequestMessageContext other = (ClientRequestMessageContext)o;
        // Request$ResourceLocationType(), Request() and getLogTag() read encrypted,
        // integrityProtected and nonReplayable; further down values(), logV() and VolleyError()
        // read remoteEntityIdentity, debugContext and userId.
        if (Request$ResourceLocationType() != other.Request$ResourceLocationType()) return false;
        if (Request() != other.Request()) return false;
        if (getLogTag() != other.getLogTag()) return false;
        if (sendEntityauthdataWithMasterToken != other.sendEntityauthdataWithMasterToken) return false;
        if (restrictEntityauthdataWithMasterTokenToRenewal != other.restrictEntityauthdataWithMasterTokenToRenewal) return false;
        final Object this$remoteEntityIdentity = this.values();
        final Object other$remoteEntityIdentity = other.values();
        if ((this$remoteEntityIdentity == null) ? other$remoteEntityIdentity != null : !this$remoteEntityIdentity.equals(other$remoteEntityIdentity)) return false;
        final Object this$debugContext = this.logV();
        final Object other$debugContext = other.logV();
        if ((this$debugContext == null) ? other$debugContext != null : !this$debugContext.equals(other$debugContext)) return false;
        final Object this$userId = this.VolleyError();
        final Object other$userId = other.VolleyError();
        if ((this$userId == null) ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$userAuthData = this.userAuthData;
        final Object other$userAuthData = other.userAuthData;
        if ((this$userAuthData == null) ? other$userAuthData != null : !this$userAuthData.equals(other$userAuthData)) return false;
        // Payloads are compared by content, so contexts built from separate arrays holding the
        // same bytes are equal, and two null payloads are equal too.
        if (!Arrays.equals(this.payload, other.payload)) return false;
        final Object this$keyRequestDataProvider = this.keyRequestDataProvider;
        final Object other$keyRequestDataProvider = other.keyRequestDataProvider;
        if ((this$keyRequestDataProvider == null) ? other$keyRequestDataProvider != null : !this$keyRequestDataProvider.equals(other$keyRequestDataProvider)) return false;
        final Object this$serviceTokenCryptoContexts = this.serviceTokenCryptoContexts;
        final Object other$serviceTokenCryptoContexts = other.serviceTokenCryptoContexts;
        // After construction this map is never null, so the comparison always falls through to the
        // map's own equals, which compares entries.
        if ((this$serviceTokenCryptoContexts == null) ? other$serviceTokenCryptoContexts != null : !this$serviceTokenCryptoContexts.equals(other$serviceTokenCryptoContexts)) return false;
        return true;
    }

    /**
     * Returns nonReplayable, false unless the builder's nonReplayable was given Boolean.TRUE.
     */
    @Override
    public final boolean getLogTag() {
        return nonReplayable;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Each boolean adds 79 when true and 97 when false, and each null reference adds 43. With
        // encrypted and integrityProtected both at their default true, the first two steps give
        // 1*59+79 = 138 and 138*59+79 = 8221.
        result = result * 59 + (Request$ResourceLocationType() ? 79 : 97);
        result = result * 59 + (Request() ? 79 : 97);
        result = result * 59 + (getLogTag() ? 79 : 97);
        result = result * 59 + (sendEntityauthdataWithMasterToken ? 79 : 97);
        result = result * 59 + (restrictEntityauthdataWithMasterTokenToRenewal ? 79 : 97);
        final Object $remoteEntityIdentity = this.values();
        result = result * 59 + (($remoteEntityIdentity == null) ? 43 : $remoteEntityIdentity.hashCode());
        final Object $debugContext = this.logV();
        result = result * 59 + (($debugContext == null) ? 43 : $debugContext.hashCode());
        final Object $userId = this.VolleyError();
        result = result * 59 + (($userId == null) ? 43 : $userId.hashCode());
        final Object $userAuthData = this.userAuthData;
        result = result * 59 + (($userAuthData == null) ? 43 : $userAuthData.hashCode());
        // Arrays.hashCode is content-based and returns 0 for a null payload, keeping hashCode
        // consistent with the Arrays.equals check in equals.
        result = result * 59 + Arrays.hashCode(this.payload);
        final Object $keyRequestDataProvider = this.keyRequestDataProvider;
        result = result * 59 + (($keyRequestDataProvider == null) ? 43 : $keyRequestDataProvider.hashCode());
        final Object $serviceTokenCryptoContexts = this.serviceTokenCryptoContexts;
        result = result * 59 + (($serviceTokenCryptoContexts == null) ? 43 : $serviceTokenCryptoContexts.hashCode());
        return result;
    }

    /**
     * Returns debugContext as given to the builder, possibly null.
     */
    @Override
    public final com.netflix.msl.d.ParseError logV() {
        return debugContext;
    }

    @Override
    public final String toString() {
        return "ClientRequestMessageContext(encrypted=" + this.Request$ResourceLocationType() + ", integrityProtected=" + this.Request() + ", nonReplayable=" + this.getLogTag() + ", sendEntityauthdataWithMasterToken=" + this.sendEntityauthdataWithMasterToken + ", restrictEntityauthdataWithMasterTokenToRenewal=" + this.restrictEntityauthdataWithMasterTokenToRenewal + ", remoteEntityIdentity=" + this.values() + ", debugContext=" + this.logV() + ", userId=" + this.VolleyError() + ", userAuthData=" + this.userAuthData + ", payload=" + Arrays.toString(this.payload) + ", keyRequestDataProvider=" + this.keyRequestDataProvider + ", serviceTokenCryptoContexts=" + this.serviceTokenCryptoContexts + ")";
    }

    /**
     * Returns the stored map itself; when the builder supplied none it is Collections.emptyMap(),
     * which throws UnsupportedOperationException on any attempt to add entries.
     */
    @Override
    public final Map<String, com.netflix.msl.c.Request$ResourceLocationType> valueOf() {
        return this.serviceTokenCryptoContexts;
    }

    /**
     * Returns remoteEntityIdentity; the builder has no setter for it, so instances built through
     * it return null.
     */
    @Override
    @Nullable
    public final String values() {
        return this.remoteEntityIdentity;
    }

    /**
     * Mutable collector of constructor arguments: each setter stores its value and returns this
     * for chaining, and each build() call makes a new context from the current values. Boolean
     * fields left null mean "use the default". There is no setter here for encrypted,
     * integrityProtected, remoteEntityIdentity or serviceTokenCryptoContexts, so build() passes
     * null for those and the constructor's defaults apply.
     */
    public static class ClientRequestMessageContextBuilder {
        private Boolean encrypted;
        private Boolean integrityProtected;
        private Boolean nonReplayable;
        private String userId;
        private com.netflix.msl.d.ParseError debugContext;
        private com.netflix.msl.f.AuthFailureError userAuthData;
        private byte[] payload;
        private String remoteEntityIdentity;
        private ParseError keyRequestDataProvider;
        private Map<String, com.netflix.msl.c.Request$ResourceLocationType> serviceTokenCryptoContexts;
        private boolean sendEntityauthdataWithMasterToken;
        private boolean restrictEntityauthdataWithMasterTokenToRenewal;

        ClientRequestMessageContextBuilder() { }

        /**
         * Accepts null, which the constructor turns into false.
         */
        public ClientRequestMessageContextBuilder nonReplayable(Boolean nonReplayable) {
            this.nonReplayable = nonReplayable;
            return this;
        }

        /**
         * The array reference is stored without copying and passed on by build(), so later changes
         * to that array show up in every context built from it.
         */
        public ClientRequestMessageContextBuilder payload(byte [] payload) {
            this.payload = payload;
            return this;
        }

        /**
         * The provider is only stored here; NetworkError() on the built context calls its
         * logVDump() on each invocation.
         */
        public ClientRequestMessageContextBuilder keyRequestDataProvider(ParseError keyRequestDataProvider) {
            this.keyRequestDataProvider = keyRequestDataProvider;
            return this;
        }



        public ClientRequestMessageContextBuilder sendEntityauthdataWithMasterToken(boolean sendEntityauthdataWithMasterToken) {
            this.sendEntityauthdataWithMasterToken = sendEntityauthdataWithMasterToken;
            return this;
        }

        @Override
        public String toString() {
            return "ClientRequestMessageContext.ClientRequestMessageContextBuilder(encrypted=" + this.encrypted + ", integrityProtected=" + this.integrityProtected + ", nonReplayable=" + this.nonReplayable + ", userId=" + this.userId + ", debugContext=" + this.debugContext + ", userAuthData=" + this.userAuthData + ", payload=" + Arrays.toString(this.payload) + ", remoteEntityIdentity=" + this.remoteEntityIdentity + ", keyRequestDataProvider=" + this.keyRequestDataProvider + ", serviceTokenCryptoContexts=" + this.serviceTokenCryptoContexts + ", sendEntityauthdataWithMasterToken=" + this.sendEntityauthdataWithMasterToken + ", restrictEntityauthdataWithMasterTokenToRenewal=" + this.restrictEntityauthdataWithMasterTokenToRenewal + ")";
        }

        public ClientRequestMessageContextBuilder debugContext(com.netflix.msl.d.ParseError debugContext) {
            this.debugContext = debugContext;
            return this;
        }

        public ClientRequestMessageContextBuilder userAuthData(com.netflix.msl.f.AuthFailureError userAuthData) {
            this.userAuthData = userAuthData;
            return this;
        }

        public ClientRequestMessageContextBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public ClientRequestMessageContextBuilder restrictEntityauthdataWithMasterTokenToRenewal(boolean restrictEntityauthdataWithMasterTokenToRenewal) {
            this.restrictEntityauthdataWithMasterTokenToRenewal = restrictEntityauthdataWithMasterTokenToRenewal;
            return this;
        }

        /**
         * Arguments must follow the constructor's parameter order, which differs from field
         * declaration order. Several neighbours share a type (the three Boolean flags, the two
         * trailing booleans, and userId and remoteEntityIdentity as Strings), so a swap would
         * still compile.
         */
        public ClientRequestMessageContext build() {
            return new ClientRequestMessageContext(encrypted, integrityProtected, nonReplayable, userId, debugContext, userAuthData, payload, remoteEntityIdentity, keyRequestDataProvider, serviceTokenCryptoContexts, sendEntityauthdataWithMasterToken, restrictEntityauthdataWithMasterTokenToRenewal);
        }

    }

    /**
     * Resolves nullable inputs before storing them: the Boolean flags are unboxed only after a
     * null check, so a null flag never reaches the primitive fields and cannot cause a
     * NullPointerException.
     */
    private ClientRequestMessageContext(Boolean encrypted, Boolean integrityProtected, Boolean nonReplayable, String userId, com.netflix.msl.d.ParseError debugContext, com.netflix.msl.f.AuthFailureError userAuthData, byte [] payload, String remoteEntityIdentity, ParseError keyRequestDataProvider, Map<String, com.netflix.msl.c.Request$ResourceLocationType> serviceTokenCryptoContexts, boolean sendEntityauthdataWithMasterToken, boolean restrictEntityauthdataWithMasterTokenToRenewal) {
        this.encrypted = (encrypted != null) ? encrypted : true;
        this.integrityProtected = (integrityProtected != null) ? integrityProtected : true;
        this.nonReplayable = (nonReplayable != null) ? nonReplayable : false;
        this.userId = userId;
        this.debugContext = debugContext;
        this.userAuthData = userAuthData;
        this.payload = payload;
        this.remoteEntityIdentity = remoteEntityIdentity;
        this.keyRequestDataProvider = keyRequestDataProvider;
        this.sendEntityauthdataWithMasterToken = sendEntityauthdataWithMasterToken;
        this.restrictEntityauthdataWithMasterTokenToRenewal = restrictEntityauthdataWithMasterTokenToRenewal;
        // Replacing null with an empty map lets valueOf(), equals and hashCode rely on a non-null
        // map.
        this.serviceTokenCryptoContexts = (serviceTokenCryptoContexts != null) ? serviceTokenCryptoContexts : Collections.emptyMap();
    }

}
