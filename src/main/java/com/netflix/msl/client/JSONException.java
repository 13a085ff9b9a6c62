/*
 * Abstract MSL client base that builds its collaborators from a key configuration and a callbacks
 * object in its constructor, then sends each request through a new handler object. Construction
 * runs in a fixed order: it stores the inputs, creates the IO context, store and key holders,
 * creates the client and the built instance held in ServerError, registers whichever of the ECC
 * and RSA keys the configuration has, hands the built instance to the client, and, when the
 * configuration asks for renewal, runs a migration with fallback handling. Subclasses supply the
 * key set, key map, crypto map and URL builder. The built instance is rebuilt whenever
 * valueOf(mslClient) replaces the client. The cleanup for an entity mismatch runs at most once.
 */
package com.netflix.msl.client;

import android.content.Context;

import com.netflix.mediaclient.util.ClientState;
import com.netflix.mediaclient.util.EventSender;
import com.netflix.mediaclient.util.l10n.RequestResult;
import com.netflix.msl.EsnMigrationFailedException;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.MslKeyExchangeException;
import com.netflix.msl.client.f.valueOf;
import com.netflix.msl.d.getLogTag;
import com.netflix.msl.g.Request;
import com.netflix.msl.io.VolleyError;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The constructor calls the abstract valueOf(), values() and NetworkError(), so subclass overrides
 * run before the subclass's own field initializers and must not depend on them.
 */
public abstract class JSONException implements ParseError, Request$ResourceLocationType {
	/** Handler of the most recent JSON request. */
	private com.netflix.msl.client.e.NetworkError logVx;

	/**
	 * {@code true} once a MSL entity mismatch has been handled.
	 */
	private AtomicBoolean ParseError = new AtomicBoolean(false);

	/** Key configuration. */
	public final com.netflix.msl.client.c.JSONException NetworkError_3;
	/** Android context. */
	private Context Request$ResourceLocationType;
	/** Callbacks. */
	public final com.netflix.msl.client.c.NoConnectionError AuthFailureError_3;
	/** Event sender. */
	private EventSender logV;
	/**
	 * IO context created in the constructor. It is shared with the collaborator in getLogTag, with
	 * the client and with the instance built into ServerError, and NoConnectionError() returns it.
	 */
	private com.netflix.msl.io.NoConnectionError TimeoutError;
	private getLogTag Request;

	/** Holds the RSA key. */
	public final com.netflix.msl.b.JSONException values_3;
	/** Holds the ECC key. */
	public final com.netflix.msl.b.JSONException valueOf_3;
	/**
	 * Built around the IO context and passed to the request builder in JSONException(byte[], ...).
	 */
	private com.netflix.msl.d.ParseError getLogTag;
	/**
	 * The constructor fills this with a com.netflix.msl.client.f.values. Callers can replace it
	 * later through valueOf(mslClient).
	 */
	private com.netflix.msl.client.f.NetworkError NoConnectionError;
	/**
	 * Comes from a static factory and is the only element of the trusted set passed each time
	 * ServerError is built.
	 */
	protected final VolleyError JSONException_3;
	/**
	 * Built from the subclass maps, the client and the IO context. It is rebuilt whenever the
	 * client is replaced.
	 */
	private com.netflix.msl.client.AuthFailureError ServerError;

	/**
	 * Create a new MSL client with the specified key configuration and
	 * callbacks.
	 *
	 * @param keyConfig key configuration.
	 * @param callbacks callbacks.
	 * @throws EsnMigrationFailedNoNetworkException if the ESN migration fails
	 *             and there is no network.
	 * @throws MslEntityAuthException
	 * @throws MslCryptoException
	 */
	public JSONException(final com.netflix.msl.client.c.JSONException keyConfig,
			final com.netflix.msl.client.c.NoConnectionError callbacks) throws EsnMigrationFailedNoNetworkException,
			MslEntityAuthException, MslCryptoException {
		this.NetworkError_3 = keyConfig;
		this.Request$ResourceLocationType = keyConfig.JSONException();
		this.AuthFailureError_3 = callbacks;
		// Both logDx() and logIx() return this one EventSender, under different declared types.
		this.logV = new EventSender(keyConfig);

		// This static registration runs before any of the collaborators below are created.
		com.netflix.msl.g.NetworkError.valueOf(new com.netflix.msl.g.JSONException());
		TimeoutError = new com.netflix.msl.io.NetworkError();
		Request = new getLogTag(new com.netflix.msl.d.ServerError());
		keyConfig.valueOf();
		values_3 = new valueOf(NetworkError_3, AuthFailureError_3);
		valueOf_3 = new com.netflix.msl.client.f.AuthFailureError(NetworkError_3, AuthFailureError_3);

		getLogTag = new com.netflix.msl.client.d.AuthFailureError(TimeoutError);

		// Later steps in the constructor, including the migration block, act on this instance.
		NoConnectionError = new com.netflix.msl.client.f.values(Request$ResourceLocationType, callbacks, TimeoutError);
		JSONException_3 = com.netflix.msl.client.i.JSONException.valueOf();
		// The double-brace HashSet is an anonymous subclass that holds a reference to this
		// enclosing instance.
		ServerError = AuthFailureError(valueOf(), NoConnectionError, values(), NetworkError(), TimeoutError,
				new HashSet<VolleyError>() {{ add(JSONException.this.JSONException_3); }});
		NetworkError_3.NoConnectionError();

		final com.netflix.msl.client.c.JSONException keyConfig1 = this.NetworkError_3;
		final com.netflix.msl.client.c.values keyConfig2 = keyConfig1.NetworkError();
		// The ECC key is looked up first. If one exists, its name and the context are registered
		// with valueOf_3, the ECC holder.
		final com.netflix.msl.client.c.NetworkError altKey = keyConfig2.valueOf(com.netflix.msl.client.c.NetworkError.valueOf.ECC);
		if (altKey != null) {
			altKey.valueOf();
			valueOf_3.AuthFailureError(altKey.valueOf().name(), keyConfig1.JSONException());
		}
		// The RSA key is registered with values_3 in the same way, so a configuration that has
		// both key types registers both.
		final com.netflix.msl.client.c.NetworkError priKey = keyConfig2.valueOf(com.netflix.msl.client.c.NetworkError.valueOf.RSA);
		if (priKey != null) {
			priKey.valueOf();
			values_3.AuthFailureError(priKey.valueOf().name(), keyConfig1.JSONException());
		}
		// At least one key type is required. For example, a configuration with only RSA leaves
		// altKey null and priKey non-null, so construction goes on.
		if (altKey == null && priKey == null)
			throw new IllegalArgumentException("Provided MSL keys does NOT support ECC or RSA. This should NOT happen!");

		final com.netflix.msl.client.f.values customMslClient = (com.netflix.msl.client.f.values)NoConnectionError;
		customMslClient.JSONException(ServerError);

		// When renewal is required, three steps run in order: start the client, run the static
		// migration step on this client, then finish the client.
		boolean dataRequiresRenew = this.NetworkError_3.NoConnectionError();
		if (dataRequiresRenew) {
			try {
				NoConnectionError.Request();
				com.netflix.msl.client.b.NetworkError.values(this).JSONException();
				NoConnectionError.NoConnectionError();
			} catch (EsnMigrationFailedException | MslEntityAuthException | MslCryptoException e) {
				// If the callbacks check returns false, the callbacks receive the configuration
				// value and a message, and construction stops with
				// EsnMigrationFailedNoNetworkException.
				if (!this.AuthFailureError_3.NoConnectionError().AuthFailureError()) {
					// No network: the migration cannot be recovered.
					this.AuthFailureError_3.JSONException(this.NetworkError_3.values());
					this.AuthFailureError_3.AuthFailureError("ESN migration failed, no network!");
					throw new EsnMigrationFailedNoNetworkException();
				}

				// Otherwise the same reset that JSONException() performs runs here, and the
				// constructor completes normally. The client is still usable after a failed
				// migration.
				NoConnectionError.JSONException();
				NoConnectionError.valueOf();
				NoConnectionError.values();
				this.AuthFailureError_3.ParseError();
				this.AuthFailureError_3.AuthFailureError("ESN migration failed!");
			}
		}
	}

	/**
	 * Builds a {@link com.netflix.msl.client.AuthFailureError} from the given parts.
	 *
	 * @param keySet keyset.
	 * @param mslStore MSL store.
	 * @param keyMap key map.
	 * @param cryptoMap crypto map.
	 * @param ioContext IO context.
	 * @param trustedServices trusted services.
	 * @return the built instance.
	 */
	private static com.netflix.msl.client.AuthFailureError AuthFailureError(final com.netflix.msl.b.NetworkError keySet,
			final Request mslStore, final Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> keyMap,
			final Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> cryptoMap,
			final com.netflix.msl.io.NoConnectionError ioContext, final Set<VolleyError> trustedServices) {
		// Each part goes to its own setter on a fresh builder, and the final JSONException() call
		// produces the instance.
		return new com.netflix.msl.client.AuthFailureError.valueOf().NetworkError(keySet).NetworkError(mslStore)
				.values(keyMap).NetworkError(cryptoMap).AuthFailureError(ioContext).valueOf(trustedServices)
				.JSONException();
	}

	/**
	 * Reports a failed app boot request.
	 *
	 * @param requestUrl the app boot URL, or {@code null} for the default one.
	 */
	private void NetworkError(final String requestUrl) {
		// Failures are reported only when this callbacks check returns true. It is the same check
		// the constructor uses before aborting.
		if (!AuthFailureError_3.NoConnectionError().AuthFailureError())
			return;

		String appBootUrl = requestUrl;
		if (appBootUrl == null) {
			// A null URL is reported as "default". That is the case for failures from
			// JSONException(request, extras).
			appBootUrl = "default";
		}

		final com.netflix.msl.client.c.values keyConfig2 = NetworkError_3.NetworkError();
		final com.netflix.msl.client.c.NetworkError priKey = keyConfig2.valueOf();
		final com.netflix.msl.client.c.NetworkError altKey = NetworkError_3.NetworkError().AuthFailureError();

		Map<String, String> extraData = new HashMap<>();
		extraData.put("appBootUrl", appBootUrl);
		// The primary key type is always added. The fallback type is added only when a fallback
		// key exists, so the message lists either two or three entries.
		extraData.put("primaryKeyType", priKey.AuthFailureError().name());
		if (altKey != null) {
			extraData.put("fallbackKeyType", altKey.AuthFailureError().name());
		}
		AuthFailureError_3.AuthFailureError("Appboot failed " + extraData);
	}

	/**
	 * @return the Android context.
	 */
	public final Context AuthFailureError() {
		return Request$ResourceLocationType;
	}

	@Override
	public final RequestResult AuthFailureError(final String url, final byte[] body, final Map<String, String> params,
			final String name, final com.netflix.msl.f.AuthFailureError mode, final Boolean enabled, final Object tag,
			final List<Object> extras, final boolean forced, final boolean secondary)
			throws IOException, MslException, MslErrorException {
		// A new handler serves each call. Unlike the JSON request methods, failures here are not
		// reported through NetworkError(String).
		return new com.netflix.msl.client.e.AuthFailureError(this).NetworkError(url, body, params, name, mode, enabled,
				tag, extras, forced, secondary);
	}

	@Override
	public final com.netflix.android.org.json.AuthFailureError JSONException(
			final com.netflix.android.org.json.AuthFailureError request, final List<Object> extras)
			throws MslException, MslErrorException, IOException, com.netflix.android.org.json.JSONException {
		// The handler is stored in logVx before the call, so the field refers to the latest
		// request even when that request throws.
		final com.netflix.msl.client.e.NetworkError handler = logVx = new com.netflix.msl.client.e.NetworkError(this);
		try {
			return handler.JSONException(request, extras);
		} catch (Throwable e) {
			NetworkError((String) null);
			throw e;
		}
	}

	public final com.netflix.msl.d.valueOf JSONException(final byte[] data, final String target,
			final com.netflix.msl.f.AuthFailureError mode, final Boolean enabled, final boolean forced,
			final boolean secondary) {
		// combined is true when the mode is a com.netflix.msl.f.NoConnectionError or forced is
		// set. For example, any other mode with forced false gives false.
		final boolean isNoConnectionMode = mode instanceof com.netflix.msl.f.NoConnectionError;
		final boolean combined;
		if (!isNoConnectionMode && !forced) {
			combined = false;
		} else {
			combined = true;
		}
		Boolean.valueOf(combined);
		Boolean.valueOf(forced);
		Boolean.valueOf(isNoConnectionMode);
		// Besides the caller's values, the builder gets this client, the getLogTag collaborator,
		// the event sender, four fixed TRUE flags and the fixed value 60000.
		return com.netflix.msl.client.d.values.ServerError().AuthFailureError(mode).NetworkError(this).valueOf(data)
				.NetworkError(target).values(enabled).JSONException(getLogTag).AuthFailureError(Boolean.valueOf(combined))
				.JSONException(Boolean.valueOf(secondary)).valueOf(Boolean.TRUE).ServerError(Boolean.TRUE).valueOf(logV)
				.ParseError(Boolean.TRUE).JSONException(60000).NetworkError();
	}

	@Override
	public final com.netflix.msl.i.ParseError JSONException(final String name) {
		// Delegates the lookup by name to the client. valueOf(source, target) treats a null result
		// as "not present".
		return NoConnectionError.AuthFailureError(name);
	}

	public abstract URL JSONException(String name, Object argument);

	/**
	 * This is the reset sequence: three client calls followed by the callbacks' ParseError(). The
	 * constructor's migration fallback and Request() repeat it.
	 */
	public final void JSONException() {
		NoConnectionError.JSONException();
		NoConnectionError.valueOf();
		NoConnectionError.values();
		AuthFailureError_3.ParseError();
	}

	@Override
	public final com.netflix.android.org.json.AuthFailureError NetworkError(final Long from, final Long to,
			final byte[] data) throws com.netflix.android.org.json.JSONException {
		// A static call that does not depend on this instance's state.
		return com.netflix.msl.client.e.NetworkError.valueOf(from, to, data);
	}

	@Override
	public final values NetworkError(final byte[] data) throws com.netflix.android.org.json.JSONException {
		new com.netflix.msl.client.e.AuthFailureError(this);
		return com.netflix.msl.client.e.AuthFailureError.NetworkError(data);
	}

	/**
	 * Read in the constructor and again on every call to valueOf(mslClient).
	 */
	protected abstract Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> NetworkError();

	/**
	 * @return this client's IO context.
	 */
	public final com.netflix.msl.io.NoConnectionError NoConnectionError() {
		return TimeoutError;
	}

	@Override
	public final boolean ParseError() {
		return NoConnectionError.AuthFailureError();
	}

	/**
	 * Marks a MSL entity mismatch as handled. Only the first call has any
	 * effect.
	 */
	public final void Request() {
		// Locking on the flag makes the check and the set atomic, so concurrent callers trigger
		// the cleanup once. The cleanup itself runs outside the lock.
		synchronized (ParseError) {
			if (ParseError.get())
				return;
			ParseError.set(true);
		}

		NoConnectionError.JSONException();
		NoConnectionError.valueOf();
		NoConnectionError.values();
		AuthFailureError_3.ParseError();
		// Unlike JSONException(), this also calls the callbacks' values() and sends a message.
		AuthFailureError_3.values();
		AuthFailureError_3.AuthFailureError("MSL entity mismatch handled.");
	}

	@Override
	public final synchronized void Request$ResourceLocationType() {
		NoConnectionError.valueOf();
	}

	@Override
	public final synchronized ClientState ServerError() {
		// The state is read before the client call that follows, so the returned value reflects
		// the state from before that call.
		final ClientState state = NoConnectionError.ServerError();
		NoConnectionError.Request();
		return state;
	}

	/**
	 * @return the MSL client.
	 */
	public final com.netflix.msl.client.f.NetworkError TimeoutError() {
		return NoConnectionError;
	}

	/**
	 * @return the key configuration.
	 */
	public final com.netflix.msl.client.c.JSONException VolleyError() {
		return NetworkError_3;
	}

	/**
	 * @return the callbacks.
	 */
	public final com.netflix.msl.client.c.NoConnectionError getLogTag() {
		return AuthFailureError_3;
	}

	public final getLogTag logD() {
		return Request;
	}

	/**
	 * @return the event sender.
	 */
	public final com.netflix.msl.client.e.values logDx() {
		return logV;
	}

	public final com.netflix.msl.d.ParseError logI() {
		return getLogTag;
	}

	/**
	 * @return the event sender.
	 */
	public final com.netflix.msl.client.e.ServerError logIx() {
		return logV;
	}

	public final com.netflix.msl.client.AuthFailureError logV() {
		return ServerError;
	}

	@Override
	public final com.netflix.msl.e.JSONException logVDump() throws MslKeyExchangeException {
		// Delegates to the callbacks. A MslKeyExchangeException from there propagates to the
		// caller.
		return AuthFailureError_3.Request();
	}

	/**
	 * @return the instance holding the RSA key.
	 */
	public final com.netflix.msl.b.JSONException logVx() {
		return values_3;
	}

	@Override
	public final com.netflix.android.org.json.AuthFailureError valueOf(final Long from, final Long to)
			throws com.netflix.android.org.json.JSONException {
		// Same as NetworkError(from, to, data), but with null data.
		return com.netflix.msl.client.e.NetworkError.valueOf(from, to, null);
	}

	@Override
	public final com.netflix.android.org.json.AuthFailureError valueOf(final String url,
			final com.netflix.android.org.json.AuthFailureError request, final List<Object> extras)
			throws MslException, MslErrorException, IOException, com.netflix.android.org.json.JSONException {
		// Same flow as JSONException(request, extras), except that a failure is reported with the
		// given URL.
		final com.netflix.msl.client.e.NetworkError handler = logVx = new com.netflix.msl.client.e.NetworkError(this);
		try {
			return handler.valueOf(url, request, extras);
		} catch (Throwable e) {
			NetworkError(url);
			throw e;
		}
	}

	/**
	 * Called in the constructor and in valueOf(mslClient). Its exceptions propagate from both.
	 */
	protected abstract com.netflix.msl.b.NetworkError valueOf() throws MslEntityAuthException, MslCryptoException;

	/**
	 * Set the MSL client.
	 *
	 * @param mslClient the MSL client.
	 */
	public final void valueOf(final com.netflix.msl.client.f.NetworkError mslClient) throws MslEntityAuthException,
			MslCryptoException {
		// The client is replaced first. If valueOf() then throws, the new client stays set while
		// ServerError still holds the instance built for the previous client.
		this.NoConnectionError = mslClient;
		ServerError = AuthFailureError(valueOf(), NoConnectionError, values(), NetworkError(), TimeoutError,
				new HashSet<VolleyError>() {{ add(JSONException.this.JSONException_3); }});
	}

	@Override
	public final boolean valueOf(final String source, final String target) {
		// Returns true at once when target already exists. Otherwise it copies the source entry to
		// target. For example, if source is missing it returns false, and if the store throws
		// MslException it also returns false.
		if (NoConnectionError.AuthFailureError(target) != null) {
			return true;
		}
		final com.netflix.msl.i.ParseError entry = NoConnectionError.AuthFailureError(source);
		if (entry == null) {
			return false;
		}
		try {
			NoConnectionError.AuthFailureError(target, entry);
			return true;
		} catch (MslException e) {
			return false;
		}
	}

	@Override
	public final RequestResult values(final byte[] body, final Map<String, String> params, final String name,
			final com.netflix.msl.f.AuthFailureError mode, final List<Object> extras)
			throws IOException, MslException, MslErrorException {
		// A new handler serves each call. Exceptions propagate to the caller without a failure
		// report.
		return new com.netflix.msl.client.e.valueOf(this).NetworkError(body, params, name, mode, extras);
	}

	@Override
	@Deprecated
	public final String values(final String url, final String path, final Map<String, String> params,
			final String query, final String type) throws com.netflix.android.org.json.JSONException {
		// Delegates entirely to a static method and uses no state from this instance.
		return com.netflix.msl.client.i.JSONException.JSONException(url, path, params, query, type);
	}

	/**
	 * Key map handed to the builder each time ServerError is built.
	 */
	protected abstract Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> values();

	@Override
	public final void values(final String source, final String target) throws MslException {
		// Delegates to the client. A MslException propagates unchanged.
		NoConnectionError.values(source, target);
	}

	/**
	 * Mutable holder that pairs a pending Future with a
	 * com.netflix.msl.client.e.NoConnectionError. No code in this class reads or writes its
	 * fields.
	 */
	public static class AuthFailureError {
		public Future<getLogTag.ResourceLocationType> JSONException;
		public com.netflix.msl.client.e.NoConnectionError valueOf;
	}
}
