/*
 * Supplies the MSL client with what it needs from the app through the MslClientCallbacks
 * interface. The constructor builds the shared pieces once: an MslPrefs for store persistence, an
 * MslRequest that sends over the network agent's MSL HTTP client, and a default MslStoreAdapter
 * registered in the adapter map. Crypto lookups reuse cached adapters or build new ones from
 * CryptoManagerFactory, while account and device queries go to UserAgent, preferences and utility
 * classes. Several client events funnel into one another: ParseError clears cookies, values starts
 * ESN migration, NetworkError requests logout, and the error hooks end in reportError.
 */
package com.netflix.mediaclient.service.msl;

import android.content.Context;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.ApplicationState;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.crypto.CryptoManager;
import com.netflix.mediaclient.service.configuration.crypto.CryptoManagerFactory;
import com.netflix.mediaclient.service.configuration.crypto.CryptoType;
import com.netflix.mediaclient.service.configuration.esn.EsnInfo;
import com.netflix.mediaclient.service.externalcrashreporter.CrashReporterProvider;
import com.netflix.mediaclient.service.network.NetworkAgent;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.servicemgr.StatusCallback;
import com.netflix.mediaclient.util.ConnectivityUtils;
import com.netflix.mediaclient.util.EsnMigrationUtils;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.ProfileUtils;
import com.netflix.msl.client.api.CryptoProvider;
import com.netflix.msl.client.api.MslClientCallbacks;
import com.netflix.msl.client.api.MslStoreStorage;
import com.netflix.msl.client.api.MslTransport;
import com.netflix.msl.keys.KeyScheme;

import java.util.HashMap;
import java.util.Map;

public final class MslContext implements MslClientCallbacks {
    private final Context context;
    private final UserAgent userAgent;
    private final StatusCallback callback;
    private final ApplicationState appState;
    private final MslStoreAdapter defaultAdapter;
    private final MslPrefs prefs;
    private final MslRequest request;
    /**
     * Adapters keyed by their getName value; after construction it is only read or written inside
     * the synchronized getCryptoProvider, since HashMap is not thread-safe.
     */
    private final Map<String, MslStoreAdapter> adapters = new HashMap<String, MslStoreAdapter>();

    public MslContext(final Context context,
            final ConfigurationAgent configAgent,
            final UserAgent userAgent,
            final NetworkAgent networkAgent,
            final StatusCallback callback,
            final ApplicationState appState) {
        this.userAgent = userAgent;
        this.context = context;
        this.callback = callback;
        this.appState = appState;

        this.prefs = new MslPrefs(context);
        this.defaultAdapter = new MslStoreAdapter(CryptoManagerFactory.getDefault());
        // Registering the default adapter up front means a getCryptoProvider lookup by its name
        // returns this same instance instead of building a second adapter.
        this.adapters.put(defaultAdapter.getName(), defaultAdapter);
        this.request = new MslRequest(configAgent, networkAgent.getMslHttpClient());
    }

    @Override
    public CryptoProvider getDefaultCryptoProvider() {
        return defaultAdapter;
    }

    @Override
    public MslStoreStorage getStoreStorage() {
        return prefs;
    }

    @Override
    public String resolveEsn(final String esn) {
        return new EsnInfo(esn).resolve();
    }

    @Override
    public synchronized CryptoProvider getCryptoProvider(final String kch) {
        final CryptoType type = CryptoType.fromName(kch);
        // A name that CryptoType does not recognise yields null before the map is read.
        if (type == null) return null;
        // Adapters are cached under the crypto type name.
        MslStoreAdapter store = adapters.get(kch);
        if (store == null) {
            final CryptoManager configStore = CryptoManagerFactory.forType(type);
            // When the factory returns no manager, nothing is cached and null is returned, so a
            // later call for the same name asks the factory again.
            if (configStore != null) {
                store = new MslStoreAdapter(configStore);
                adapters.put(store.getName(), store);
            }
        }
        return store;
    }

    @Override
    public MslTransport getTransport() {
        return request;
    }

    @Override
    public String getStoredProfileId() {
        // Read from preferences, so it can differ from getCurrentProfileGuid, which asks
        // UserAgent; null when nothing was stored.
        return PreferenceUtils.getString(context, "useragent_current_profile_id", null);
    }

    @Override
    public String getUserCredentials() {
        return userAgent.getMSLUserCredentialRegistry().getCredentials();
    }

    @Override
    public String getCurrentProfileGuid() {
        return userAgent.getCurrentProfileGuid();
    }

    @Override
    public void reportError(final String message) {
        // The message is wrapped in a new Throwable so the crash reporter records it as an
        // exception carrying the stack of this call.
        CrashReporterProvider.Companion.reporter().logException(new Throwable(message));
    }

    @Override
    public void clearCookies() {
        userAgent.clearAllCookies();
    }

    @Override
    public void handleProfileGuid(final String guid) {
        ProfileUtils.handleProfileGuid(context, guid);
    }

    @Override
    public void onEsnMigrationNeeded() {
        // The flag is written before branching, so it is set whichever path follows.
        PreferenceUtils.putBoolean(context, "nf_drm_force_esn_migration", true);

        // Migration runs at once only when an application state exists and reports inactive; with
        // a null state or an active app, the callback gets MSL_WEA_ESN_MIGRATION_NEEDED instead.
        if (appState != null && !appState.isActive()) {
            EsnMigrationUtils.handleMigration(context);
            return;
        }
        callback.onStatus(StatusCode.MSL_WEA_ESN_MIGRATION_NEEDED);
    }

    @Override
    public void requestLogout() {
        userAgent.requestMslLogout();
    }

    @Override
    public KeyScheme getDefaultKeyScheme() {
        return CryptoManagerFactory.getDefault().getKeyScheme();
    }

    /** The device's network, as the MSL client asks after it. */
    @Override
    public Network NoConnectionError() {
        // The lambda checks connectivity each time it is called, so it reports the network's state
        // at that moment rather than when NoConnectionError ran.
        return () -> ConnectivityUtils.isNetworkAvailable(context);
    }

    @Override
    public void JSONException(final String identity) {
        // For example, identity X produces the report "ESN migration failed for X", logged through
        // reportError.
        reportError("ESN migration failed for " + identity);
    }

    @Override
    public void AuthFailureError(final String message) {
        reportError(message);
    }

    /** The client dropped its tokens, so the cookies that go with them go too. */
    @Override
    public void ParseError() {
        clearCookies();
    }

    /** The client's entity identity no longer matches the device's: the ESN must migrate. */
    @Override
    public void values() {
        onEsnMigrationNeeded();
    }

    /** The backend refuses the client's messages: the user is signed out. */
    @Override
    public void NetworkError() {
        requestLogout();
    }

    /** No key exchange is asked for. */
    @Override
    public com.netflix.msl.e.JSONException Request() {
        return null;
    }
}
