/*
 * Keeps process-wide Widevine L1 and L3 crypto configuration tasks in static fields, and marks one
 * of them as the current task. initTask reads the scheme from the configuration agent and, only
 * while no task is current, creates and initializes that scheme's task. prepareTask builds an
 * extra task for a given selection and leaves the current task unchanged. getTask hands back the
 * task built for a requested scheme and falls back to the current task.
 */
package com.netflix.mediaclient.service.configuration.crypto;

import android.content.Context;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.AppStatus;
import com.netflix.mediaclient.android.app.BootstrapListener;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.configuration.CryptoSelection;
import com.netflix.mediaclient.service.error.category.ErrorCategory;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;
import com.netflix.mediaclient.util.DrmUtils;

public final class ConfigData {
	/**
	 * Per-instance state, used only by toString here; the task fields are static and shared by
	 * every instance.
	 */
	public NgpConfigData ngpConfig;
	/**
	 * prepareTask fills this only when it is null, but initTask assigns it whenever it sets the
	 * current task.
	 */
	static CryptoConfigTask widevineL1Task;
	static CryptoConfigTask widevineL3Task;

	/**
	 * Only initTask sets this, and only while it is null, so it is set at most once; for legacy or
	 * unsupported schemes it stays null and getTask can return null.
	 */
	private static CryptoConfigTask currentTask;

	 public static synchronized CryptoConfigTask getCurrentTask() {
	        return currentTask;
	 }

	/**
	 * Example: after initTask chose L1 and prepareTask never ran for L3, asking for WIDEVINE_L3
	 * returns the L1 current task. Any other scheme, including LEGACY or null, throws.
	 */
	public static synchronized CryptoConfigTask getTask(CryptoScheme folderType) {
		CryptoConfigTask returnTask = null;
		if (folderType == CryptoScheme.WIDEVINE_L1) {
			if (widevineL1Task != null) {
				returnTask = widevineL1Task;
			} else {
				returnTask = currentTask;
			}
		} else if (folderType == CryptoScheme.WIDEVINE_L3) {
			if (widevineL3Task != null) {
				returnTask = widevineL3Task;
			} else {
				returnTask = currentTask;
			}
		} else {
			throw new IllegalStateException("Legacy crypto provider is not supported");
		}
		return returnTask;
	}

 	/**
 	 * Does nothing for a disabled selection or for a scheme other than L1 or L3. Its tasks get a
 	 * status listener that drops every status.
 	 */
 	public static void prepareTask(Context appContext, CryptoSelection serverError, ErrorReporter errorLogger, ConfigurationAgent configAgent, BootstrapListener bootStrapListener) {
		if (!serverError.isEnabled()) {
			return;
		}
		try {
			if (serverError.scheme == CryptoScheme.WIDEVINE_L1) {
				if (widevineL1Task == null) {
					widevineL1Task = new WidevineL1ConfigTask(appContext, configAgent, new CryptoConfigTask.StatusListener() {
						@Override
						public void onStatus(AppStatus status) {
						}
					}, errorLogger, bootStrapListener);
					widevineL1Task.initialize();
				}
			} else if (serverError.scheme == CryptoScheme.WIDEVINE_L3) {
				if (widevineL3Task == null) {
					widevineL3Task = new WidevineL3ConfigTask(appContext, configAgent, new CryptoConfigTask.StatusListener() {
						@Override
						public void onStatus(AppStatus status) {
						}
					}, errorLogger, bootStrapListener);
					widevineL3Task.initialize();
				}
			}
		} catch (UnsupportedSchemeException ignored) {}
	}

	 /**
	  * Repeat calls do nothing once a task is current, but legacy and unsupported schemes leave it
	  * null, so each later call reports their status again.
	  */
	 public static synchronized void initTask(Context appContext, ErrorReporter errorLogger, ConfigurationAgent configurationAgent, BootstrapListener listener, CryptoConfigTask.StatusListener callback) throws UnsupportedSchemeException {
		 if (currentTask != null) {
			 return;
		 }
		 CryptoScheme folderType = configurationAgent.getCryptoConfig().getCryptoScheme();
		 switch (folderType) {
			 case WIDEVINE_L1:
				 widevineL1Task = new WidevineL1ConfigTask(appContext, configurationAgent, callback, errorLogger, listener);
				 currentTask = widevineL1Task;
				 currentTask.initialize();
				 break;
			 case WIDEVINE_L3:
				 widevineL3Task = new WidevineL3ConfigTask(appContext, configurationAgent, callback, errorLogger, listener);
				 currentTask = widevineL3Task;
				 currentTask.initialize();
				 break;
			 case LEGACY:
				 // The early return means the error below is reported only when Widevine was used
				 // before.
				 if (!DrmUtils.wasWidevineUsedBefore(appContext, configurationAgent)) {
					 callback.onStatus(AppStatus.LEGACY_CRYPTO);
					 return;
				 }
				 errorLogger.reportError(ErrorCategory.msl, StatusCode.MSL_LEGACY_CRYPTO_BUT_USED_WIDEVINE_BEFORE, null);
				 callback.onStatus(AppStatus.LEGACY_CRYPTO_AFTER_WIDEVINE);
				 break;
			 default:
				 // Reached for any scheme without a case above.
				 errorLogger.reportError(ErrorCategory.msl, StatusCode.MSL_FAILED_TO_CREATE_CLIENT_NOT_SUPPORTED_CRYPTO, null);
				 callback.onStatus(AppStatus.UNSUPPORTED_CRYPTO);
		 }
	 }

	@Override
	public final String toString() {
		return "ConfigData{, ngpConfig=" + ngpConfig
				+ '}';
	}
}
