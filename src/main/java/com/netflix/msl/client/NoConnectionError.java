package com.netflix.msl.client;

import android.graphics.ImageFormat;
import android.text.TextUtils;

import com.netflix.mediaclient.reflect.ClassResolver;
import com.netflix.msl.EsnMigrationFailedNoNetworkException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEntityAuthException;
import com.netflix.msl.b.Request;

/**
 * Checks entity authentication schemes against the application ESN given at construction.
 */
public final class NoConnectionError implements com.netflix.msl.g.values {
	/** The application ESN. */
	private final String values;

	/**
	 * Create a new {@code NoConnectionError} for the provided application ESN.
	 *
	 * @param esn The application ESN. Must not be null or blank.
	 * @throws IllegalArgumentException if the ESN is missing.
	 */
	public NoConnectionError(final String esn) {
		// Null, empty and whitespace-only ESNs are rejected. The ESN is stored untrimmed, so
		// identity checks compare against it exactly as given.
		if (esn == null || "".equals(esn.trim())) {
			throw new IllegalArgumentException("ESN missing!");
		}
		this.values = esn;
	}

	/**
	 * Creates an instance of {@link Request$ResourceLocationType} through
	 * reflection. If the failure has a cause, the cause is thrown instead.
	 *
	 * @param keyExchagneFactories the first constructor argument.
	 * @param cachekeyProviderInfo the second constructor argument.
	 * @return the created instance.
	 * @throws MslCryptoException
	 * @throws MslEntityAuthException
	 * @throws EsnMigrationFailedNoNetworkException
	 */
	public static Request$ResourceLocationType JSONException(final com.netflix.msl.client.c.JSONException keyExchagneFactories,
			final com.netflix.msl.client.c.NoConnectionError cachekeyProviderInfo) throws MslCryptoException,
			MslEntityAuthException, EsnMigrationFailedNoNetworkException {
		try {
			try {
				final Class<?> cls = (Class<?>) ClassResolver.resolve(TextUtils.indexOf("", '0', 0) + 75,
						29 - ImageFormat.getBitsPerPixel(0),
						(char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
				final Object instance = cls.getDeclaredConstructor(com.netflix.msl.client.c.JSONException.class,
						com.netflix.msl.client.c.NoConnectionError.class)
						.newInstance(keyExchagneFactories, cachekeyProviderInfo);
				return (Request$ResourceLocationType) instance;
			} catch (final Throwable e) {
				// Expose the original cause of the failure.
				final Throwable cause = e.getCause();
				// Any throwable that has a cause is replaced by that cause. This applies to class
				// resolution failures as well as exceptions raised by the constructor.
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (final Throwable thrown) {
			// Whatever was thrown escapes as is, including checked exceptions this method does not
			// declare.
			throw rethrow$(thrown);
		}
	}

	@Override
	public final void valueOf(final String identity, final com.netflix.msl.b.ServerError code) throws MslEntityAuthException {
		// Two schemes need a matching identity, two more are always accepted; any other is rejected.
		final boolean unsupported = code == com.netflix.msl.b.ServerError.values || code == Request.ParseError
				? !values.equals(identity)
				: code != Request.JSONException && code != Request.Request$ResourceLocationType;
		// A null identity never equals the ESN, so it is rejected for the two identity-checked
		// schemes.
		if (unsupported) {
			throw new MslEntityAuthException(com.netflix.msl.NetworkError.isDisabled,
					"Authentication Scheme for Device Type Not Supported " + identity + ":" + code.valueOf());
		}
	}

	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
		// The cast is unchecked and erased, so any throwable passes through. Declaring a return
		// type lets callers write "throw rethrow$(...)".
		throw (T) thrown;
	}
}
