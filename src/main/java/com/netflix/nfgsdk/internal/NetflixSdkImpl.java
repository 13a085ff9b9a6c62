/*
 * Central SDK implementation. The constructor sets up crash reporting, SDK initialization, error
 * logging, the platform and the EventManager, in that order. checkUserAuth starts the platform.
 * When the platform reports ready, it stores the user agent and session, builds the first state,
 * subscribes to user changes, launches the full or basic UI and processes the launching intent.
 * User changes go through refreshUserState, which rebuilds the state from the previous one and
 * pushes it to the registered handlers through EventManager. The feature getters create a new
 * object on each call.
 */
package com.netflix.nfgsdk.internal;

import android.app.Activity;
import android.content.Context;

import com.netflix.android.api.cloudsave.CloudSave;
import com.netflix.android.api.common.CrashReporterConfig;
import com.netflix.android.api.events.NetflixSdkEventHandler;
import com.netflix.android.api.msg.NetflixMessaging;
import com.netflix.android.api.netflixsdk.Locale;
import com.netflix.android.api.netflixsdk.NetflixSdk;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.android.api.player.NetflixPlayerIdentity;
import com.netflix.cl.Logger;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.PlatformContextHolder;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.PlatformReadyCallback;
import com.netflix.mediaclient.service.externalcrashreporter.CrashReporterProvider;
import com.netflix.mediaclient.service.errors.ErrorLogger;
import com.netflix.mediaclient.service.errors.impl.DefaultErrorLogger;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserStatusListener;
import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.mediaclient.util.DebugUtils;
import com.netflix.mediaclient.util.DeviceUtils;
import com.netflix.nfgsdk.internal.push.PushHandler;

/**
 * API exposed to Netflix Games SDK Clients. Entry point for apps adding the Netflix SDK.
 */
public final class NetflixSdkImpl implements NetflixSdk, com.netflix.nfgsdk.internal.NetflixSdk {

    private static final String NGP_SDK_VERSION = "ngp-8.7.1.3471ff67";
    private final NetflixPlatform platform;
    private final EventManager eventManager;
    private final GameAppContext appContext;

    // Messaging
    private PushHandler messaging;

    // Player Identity
    private com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityManager playerIdentity;

    // Cloud Save
    private com.netflix.nfgsdk.internal.cloudsave.CloudSaveImpl cloudSave;

    // Keeps detailed state for updating SdkState as data changes
    private UserAgent userAgent;

    private com.netflix.nfgsdk.internal.session.SessionAgent session;

    private PlatformReadyCallback listener;

    /**
     * Limits the state build and user listener registration to the first ready callback, since
     * each checkUserAuth call adds another callback.
     */
    private boolean needsInit = true;

    /**
     * Starts with no current or previous profile. Each rebuild passes the old state, so its
     * current profile becomes the new state's previous profile.
     */
    private NetflixSdkState state;

    public NetflixSdkImpl(GameAppContext context) {
        appContext = context;
        // Initialize crash reporting first
        CrashReporterProvider.Companion.reporter().initialize(context.getContext());
        SdkInitializer.INSTANCE.init(context.getContext());
        ErrorLogger.install(new DefaultErrorLogger(context.getContext()));
        platform = NetflixPlatformProvider.INSTANCE.createNetflixPlatform(context);
        // Needs the platform created just above, which it uses to reach the activity state source
        // once the session is ready.
        eventManager = new EventManager(platform);
        state = new NetflixSdkState(null, null);
    }

    /**
     * React to user state change.
     */
    private void onUserEvent(String trackingInfoJson) {
        // The tracking info is not used; the user state is rebuilt from the user agent and
        // dispatched.
        DebugUtils.trace();
        refreshUserState();
    }

    final void refreshUserState() {
        // Callers must wait until a ready callback has stored the user agent; before that, this
        // throws IllegalArgumentException.
        if (userAgent == null)
            throw new IllegalArgumentException("You should never call this before userAgent init");

        UserAgent userAgentRef = userAgent; // aliasing variable to avoid nullness checks
        // Example: if the old state's current profile is A and the agent now reports B, the new
        // state holds B as current and A as previous. If the agent has no profile, current becomes
        // null.
        state = SdkStateHelper.buildState(userAgentRef, state);
        eventManager.onUserStateChange(state);
    }

    public final NetflixPlatform getPlatform() {
        return platform;
    }

    @Override
    public final CrashReporterConfig getCrashReporterConfig() {
        return CrashReporterProvider.Companion.reporter()
                .getCrashReporterConfig(appContext.getContext());
    }

    @Override
    public final String getSdkVersion() {
        return NGP_SDK_VERSION;
    }

    @Override
    public final void hideNetflixAccessButton(Activity activity) {
        hideNetflixMenu(activity);
    }

    @Override
    public final void hideNetflixMenu(Activity activity) {
        NetflixActivityStateManager.INSTANCE.onCheckUserAuth(activity);

        appContext.getSdkUi().hideNetflixMenu();
    }

    @Override
    public final void leaveBreadcrumb(String msg) {
        CrashReporterProvider.Companion.reporter().log(msg);
    }

    @Override
    public final void logHandledException(Throwable throwable) {
        CrashReporterProvider.Companion.reporter().logException(throwable);
        // Goes to both the crash reporter and ErrorLogger, so the exception is recorded by each.
        ErrorLogger.logHandledException(throwable);
    }

    @Override
    public final void sendCLEvent(String eventName, String data) {
        Logger.INSTANCE.logEvent(new com.netflix.nfgsdk.internal.events.JsonPayloadEvent(eventName, data));
    }

    public final NetflixMessaging getNetflixMessaging() {
        // Each call builds a new handler and replaces the stored one; NetflixSdkComponentsImpl
        // keeps the first one it gets.
        return messaging = new PushHandler(this);
    }

    public final NetflixPlayerIdentity getNetflixPlayerIdentity() {
        return playerIdentity = new com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityManager(this);
    }

    public final CloudSave getCloudSave() {
        return cloudSave = new com.netflix.nfgsdk.internal.cloudsave.CloudSaveImpl(
                com.netflix.nfgsdk.internal.cloudsave.config.CloudSaveConfig.DEFAULT, this);
    }

    public final void registerEventHandler(NetflixSdkEventHandler eventHandler) {
        eventManager.addHandler(eventHandler);
    }

    @Override
    public final void setLocale(Locale locale) {
        com.netflix.cl.model.context.game.GameTextLocale locale2;

        // Separator placed between the parts that are present.
        CharSequence aliasT = "_";

        // Example traces: language en with country US gives en_US. Country US with variant POSIX
        // and no language gives US_POSIX. A locale with all fields null, or a null locale, gives
        // an empty tag.
        if (locale != null) {
            StringBuilder stringBuilderT = new StringBuilder();
            boolean isLanguageAndCountrySet = false;
            if (locale.language != null) {
                stringBuilderT.append(locale.language);
                isLanguageAndCountrySet = true;
            }
            if (locale.country != null) {
                if (isLanguageAndCountrySet) {
                    stringBuilderT.append(aliasT);
                } else {
                    isLanguageAndCountrySet = true;
                }
                stringBuilderT.append(locale.country);
            }
            if (locale.variant != null) {
                if (isLanguageAndCountrySet) {
                    stringBuilderT.append(aliasT);
                }
                stringBuilderT.append(locale.variant);
            }
            locale2 = new com.netflix.cl.model.context.game.GameTextLocale(stringBuilderT.toString());
        } else {
            locale2 = new com.netflix.cl.model.context.game.GameTextLocale("");
        }

        // A context entry is added on every call, including an empty tag for a null locale.
        Logger.INSTANCE.addContext(
                locale2);
    }

    @Override
    public final void checkUserAuth(Activity activity) {
        // The activity goes to the state manager and to the platform's activity state source
        // before the callback is registered and the platform started.
        NetflixActivityStateManager.INSTANCE.onCheckUserAuth(activity);

        platform.getServiceProvider().getActivityStateSource().NetworkError(activity);

        // Each call replaces the stored callback and adds a new one to the platform. needsInit
        // limits the state build and listener to the first ready call, but the UI launch and
        // intent processing run on every ready callback.
        listener = new PlatformReadyCallback() {
            @Override
            public void onReady(UserAgent userAgentRef) {
                userAgent = userAgentRef;

                // Looked up again on each ready call; it is stored in the field and also passed to
                // the launcher.
                session = platform.getServiceProvider().getAgent(
                        com.netflix.nfgsdk.internal.session.SessionAgent.class);

                // If agent has not been initialized yet, build the state and add listener
                // to user agent.
                if (needsInit) {
                    needsInit = false;
                    state = SdkStateHelper.buildState(userAgentRef, state);
                    userAgentRef.addListener(new UserStatusListener() {
                        @Override
                        public void onStatusChanged() {
                        }

                        @Override
                        public void onProfileSelected(boolean success) {
                            // A failed profile selection leaves the state unchanged.
                            if (success)
                                refreshUserState();
                        }

                        @Override
                        public void onLoggedOut(UserAgent.LogoutReason reason) {
                            // For all reasons other than MSL refresh state from user agent.
                            if (reason != UserAgent.LogoutReason.MSL) {
                                refreshUserState();
                            }
                        }
                    });
                }

                // The UI is launched only while the activity is still alive; the intent below is
                // processed either way.
                if (!PlatformContextHolder.isActivityGone(activity)) {
                    // Uses the full UI launcher when the device supports it, otherwise the basic
                    // one. Both get the same arguments, and their launch callback routes user
                    // events into onUserEvent.
                    Context appContext = NetflixSdkImpl.this.appContext.getContext();
                    (DeviceUtils.isFullUiSupported(appContext)
                            ? new FullUiLauncher(
                                    appContext,
                                    NetflixSdkImpl.this.appContext,
                                    platform,
                                    userAgentRef,
                                    session)
                            : new BasicUiLauncher(
                                    appContext,
                                    NetflixSdkImpl.this.appContext,
                                    platform,
                                    userAgentRef,
                                    session))
                            .launch(trackingInfoJson -> NetflixSdkImpl.this.onUserEvent(trackingInfoJson));
                }
                // Reads the deep link and its source from the intent that started the activity and
                // adds them to logging context.
                SdkStateHelper.processIntent(activity.getIntent());
            }

            @Override
            public void onFailed(Status status) {
                // Only reports the failure to the SDK UI; the fields set by onReady keep whatever
                // values they had.
                appContext.getSdkUi().onSdkInitFailed(status);
            }
        };

        platform.addInitCallback(listener);
        platform.start();
    }

    @Override
    public final void showNetflixAccessButton(Activity activity) {
        // The access button maps to menu location 2.
        showNetflixMenu(activity, 2);
    }

    @Override
    public final void showNetflixMenu(Activity activity, int atLocation) {
        NetflixActivityStateManager.INSTANCE.onCheckUserAuth(activity);

        // userAgent is passed as stored; it stays null until a ready callback has run.
        appContext.getSdkUi().createMenuView(userAgent, activity, atLocation);
    }

    public final GameAppContext getAppContext() {
        return appContext;
    }
}
