/*
 * Central service agent for the signed-in user: it holds the user state manager, the cookie store
 * and the login config provider. It routes login, logout, profile refresh and profile selection to
 * helper flows that talk through the MSL agent. attach builds the state manager and config
 * provider, and doInit then creates the request factory, logger and cookie store, restores state
 * and loads user data, whose result arrives in onUserDataLoaded. Both logout paths, performLogout
 * and requestMslLogout, go through checkCanLogout, whose logoutInProgress flag lets only one
 * logout run at a time, and then through clearUserData. The GameUserManager methods at the end
 * adapt these calls to a single listener interface.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.event.discrete.game.SignedOut;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.language.LanguageManager;
import com.netflix.mediaclient.service.SdkEventLogger;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.data.DataRequestSender;
import com.netflix.mediaclient.service.configuration.Environment;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.msl.request.MslRequest;
import com.netflix.mediaclient.service.msl.volley.MslVolleyRequest;
import com.netflix.mediaclient.service.profile.ProfileSwitchHelper;
import com.netflix.mediaclient.service.user.loader.UserDataLoadListener;
import com.netflix.mediaclient.service.user.loader.UserDataLoader;
import com.netflix.mediaclient.service.user.request.LogoutRequest;
import com.netflix.mediaclient.service.user.request.UserRequestFactory;
import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.api.ProfileGateReason;
import com.netflix.mediaclient.ui.impl.SdkUiImpl;
import com.netflix.mediaclient.util.FeatureFlags;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.UserCookies;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.ThreadUtils;
import com.netflix.mediaclient.util.env.EnvironmentStore;
import com.netflix.mediaclient.util.errors.ClientErrorType;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.session.SessionAgent;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserAgentImpl extends ServiceAgent implements UserAgent, GameUserManager, UserDataLoadListener {

  /**
   * Created in doInit; null before that, and handed out as is by getRequestFactory.
   */
  private UserRequestFactory requestFactory;
  /**
   * Set by setDeleteUserDataPending and consumed at most once per setting by
   * oneTimeDeleteUserData.
   */
  private boolean deleteUserDataPending;
  private UserAgentLogger logger;
  /**
   * Built in attach, so every method that reads it needs attach to have run first.
   */
  private UserStateManager userManager;
  /**
   * Stays null if building the cookie store throws in doInit. clearAllCookies and
   * getUserCredentialRegistry check for null before using it.
   */
  private UserCookieStore cookieHandler;
  /**
   * Built in attach. It serves getNgpLoginConfiguration and is refreshed after user data loads
   * when MSL lacks credentials for the current profile.
   */
  private LoginConfigProvider loginConfigHandler;
  /**
   * Concurrent set, so a listener can be added while another thread reads the set. Adding the same
   * listener twice keeps a single entry.
   */
  private final Set<UserStatusListener> userStatusListeners =
      ConcurrentHashMap.newKeySet();

  /**
   * Set in checkCanLogout and cleared in the logout request callback, in requestMslLogout and in
   * loginUser.
   */
  private final AtomicBoolean logoutInProgress = new AtomicBoolean(false);

  public UserAgentImpl(PlatformClientContext platformClientContext, String[] headers) {
    super(platformClientContext, headers);
  }

  /**
   * Shared body of user-initiated, access and shared logouts. Once checkCanLogout has claimed the
   * logout flag, it sends a logout request under the current MSL user identity. The request
   * callback then clears the flag and the user data whatever the backend answered, and reports OK
   * to the caller.
   */
  private synchronized void performLogout(LogoutReason logoutReason,
      UserAgentCallback userAgentCallback) {
    // Shared logouts are the only reason that skips the client-logout log entry.
    if (logoutReason != LogoutReason.SharedLogout) {
      String tag = logTag;
      logger.log("performClientLogout");
    }
    // True means checkCanLogout has already answered the callback, because the agent is not ready,
    // no user is logged in or a logout is running. Nothing more is done.
    if (checkCanLogout(userAgentCallback)) {
      return;
    }

    SdkEventLogger.logLogout(logoutReason.getValue());
    // The logout identity pairs the MSL registry's user id with the stored credentials.
    String userId = getMSLUserCredentialRegistry().getUserId();
    MslUserCredentials credentials = userManager.getCredentials();
    executeRequest(UserRequestFactory.createLogoutRequest(
        new MslUserIdentity(userId, null, credentials),
        new LogoutRequest.Callback() {
          @Override
          public void onLogoutRequestDone(String requestUUID, Status res) {
            // The flag is released before clearing so that a later logout is not rejected. User
            // data is cleared even when the backend call failed.
            logoutInProgress.set(false);
            if (res.isSucceeded()) {
              com.netflix.mediaclient.log.Logger.debug("nf_userAgent", "Logout was user initiated and it was successfully "
                  + "registered with backend, clear user data...");
            } else {
              com.netflix.mediaclient.log.Logger.warn("nf_userAgent", "Logout was user initiated and it was"
                  + " NOT successfully "
                  + "registered with backend, clear user data...");
            }
            clearUserData(logoutReason);
            if (userAgentCallback != null) {
              userAgentCallback.onComplete(CommonStatus.OK, null);
            }
          }
        }));
  }

  /**
   * Tears down signed-in state: sign-out event, switch helper, language, environment (reset to
   * PROD), menu, state manager, MSL agent, session and storage, in that order. Listeners are told
   * of the logout last.
   */
  private void clearUserData(LogoutReason logoutReason) {
    Logger.INSTANCE.logEvent(new SignedOut());
    runClearServiceData();
    LanguageManager.getInstance(context).clear();
    EnvironmentStore.setEnvironment(context, Environment.PROD.getValue());
    getPlatformContext().getSdkUi().hideNetflixMenu();
    userManager.clear(logoutReason);
    serviceManager.getAgent(MslAgent.class)
        .reset();
    SessionAgent sessionAgent = serviceManager.getAgent(SessionAgent.class);
    // The session agent is checked for null before use, while the MSL agent above is used without
    // a check.
    if (sessionAgent != null) {
      sessionAgent.onUserLoggedOut();
    }
    serviceManager.getAgent(ConfigurationAgent.class);
    userManager.clearStorage();
    SdkUiImpl.Companion.reset();
    PinCache.notifyLogout(handler, userStatusListeners, logoutReason);
  }

  /**
   * Returns true when the caller must stop, having already completed the callback if one was
   * given. The cases are checked in order: agent not ready gives NOT_INITIALIZED plus an identity
   * error event; no signed-in user gives OK; a logout already running gives OK. Otherwise the flag
   * has just been claimed and false is returned, so the caller owns the logout and must release
   * the flag.
   */
  private synchronized boolean checkCanLogout(UserAgentCallback userAgentCallback) {
    if (!isReady()) {
      Status canLogoutUserStatus = CommonStatus.NOT_INITIALIZED;
      Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.identity,
          new com.netflix.cl.model.game.Error(
              canLogoutUserStatus.getStatusCode().name(),
              String.valueOf(canLogoutUserStatus.getStatusCode().getValue()), null,
              null)));
      if (userAgentCallback != null) {
        userAgentCallback.onComplete(canLogoutUserStatus, null);
      }
      return true;
    }

    if (!isUserLoggedIn()) {
      // user not logged in
      final Status alreadyLoggedOut = CommonStatus.OK;
      if (userAgentCallback != null) {
        userAgentCallback.onComplete(alreadyLoggedOut, null);
      }
      return true;
    }

    // getAndSet tests and sets in one atomic step, so of two concurrent callers only the first
    // sees false and proceeds.
    if (logoutInProgress.getAndSet(true)) {
      final Status loggingOut = CommonStatus.OK;
      if (userAgentCallback != null) {
        userAgentCallback.onComplete(loggingOut, null);
      }
      return true;
    }

    return false;
  }

  /**
   * Handler-posted form of the switch helper clear. Any throwable from looking up or clearing the
   * helper is swallowed.
   */
  private void clearServiceData() {
    try {
      ProfileSwitchHelper profileSwitchHelper =
          serviceManager.getAgent(ProfileSwitchHelper.class);
      profileSwitchHelper.clear();
    } catch (Throwable throwable) {
      // ignored
    }
  }

  /**
   * Clears the profile switch helper directly on the main thread. From any other thread it posts
   * clearServiceData to the handler, so the clear happens later and clearUserData does not wait
   * for it.
   */
  private void runClearServiceData() {
    if (ThreadUtils.isMainThread()) {
      serviceManager.getAgent(ProfileSwitchHelper.class).clear();
    } else {
      handler.post(this::clearServiceData);
    }
  }

  final void setDeleteUserDataPending(boolean deleteUserDataPending) {
    this.deleteUserDataPending = deleteUserDataPending;
  }

  /**
   * Completes agent init with the load status, whether or not it succeeded. It then asks for a
   * fresh login configuration if MSL has no credentials for the current profile guid, which is
   * null when no profile is current.
   */
  @Override
  public final void onUserDataLoaded(Status status) {
    status.isSucceeded();
    completeInit(status);
    if (!serviceManager.getAgent(
        MslAgent.class).hasCredentials(
        getCurrentProfileGuid())) {
      loginConfigHandler.refresh();
    }
  }

  public final UserRequestFactory getRequestFactory() {
    return requestFactory;
  }

  /**
   * If the cookie store cannot be created or loaded, an identity error is logged and init is
   * completed with INIT_FAILED. Execution still goes on: state is restored and user data loaded,
   * and that load's callback also calls completeInit with its own status.
   */
  @Override
  public void doInit() {
    requestFactory = new UserRequestFactory();
    logger = new UserAgentLogger(context, serviceManager);
    try {
      // The cookie store takes the ESN provider of the agent registered under the name config.
      cookieHandler = new UserCookieStore(context,
          ((ConfigurationAgent) serviceManager.getAgentByName("config")).getEsnProvider());
      cookieHandler.loadCookies();
    } catch (Throwable cookieHandlerException) {
      Status wrap = CommonStatus.INIT_FAILED;

      Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.identity,
          new com.netflix.cl.model.game.Error(wrap.getStatusCode().name(),
              String.valueOf(wrap.getStatusCode().getValue()), null,
              ExtCLUtils.toError(
                  ClientErrorType.clientFailure.name(), null,
                  cookieHandlerException))));

      completeInit(wrap);
    }

    userManager.restore();
    UserDataLoader
        .create(serviceManager, userManager)
        .load(this);
  }

  public final UserStateManager getUserManager() {
    return userManager;
  }

  public final Set<UserStatusListener> getUserStatusListeners() {
    return userStatusListeners;
  }

  public final UserAgentLogger getLogger() {
    return logger;
  }

  @Override
  public void addListener(UserStatusListener listener) {
    userStatusListeners.add(listener);
  }

  @Override
  public void clearAllCookies() {
    if (cookieHandler != null) {
      cookieHandler.clearAll();
    }
  }

  @Override
  public UserProfile[] getAllProfiles() {
    // Returns null, not an empty array, when the state manager has no profile list.
    return userManager.getProfiles() != null ? userManager.getProfiles()
        .toArray(new UserProfile[0]) : null;
  }

  @Override
  public String getCurrentAppLanguage() {
    // If the current profile has a non-blank primary language, that language is returned. If the
    // language is blank or no profile is current, the language of the LanguageManager locale is
    // returned instead.
    final UserProfile currentUserProfile = userManager.getCurrentProfile();
    if (currentUserProfile != null
        && StringUtils.isNotBlank(currentUserProfile.getPrimaryLanguage())) {
      return currentUserProfile.getPrimaryLanguage();
    }
    return LanguageManager.getInstance(context).getLocale().getLanguage();
  }

  @Override
  public UserProfile getCurrentProfile() {
    return userManager.getCurrentProfile();
  }

  @Override
  public String getCurrentProfileGuid() {
    final UserProfile profile = userManager.getCurrentProfile();
    if (profile == null) {
      return null;
    }
    return userManager.getCurrentProfile().getProfileGuid();
  }

  /**
   * Clears stored user state without the rest of the teardown that clearUserData performs.
   */
  public final void resetUserState() {
    serviceManager.getAgent(ConfigurationAgent.class);
    userManager.clearStorage();
  }

  @Override
  public MSLUserCredentialRegistry getMSLUserCredentialRegistry() {
    return userManager.getCredentials();
  }

  /**
   * Returns a registry for the given profile only when the guid is non-blank and MSL already holds
   * credentials for it; otherwise it returns null.
   */
  @Override
  public MSLUserCredentialRegistry getMSLUserCredentialRegistry(String profileGuid) {
    MslAgent mslAgent = serviceManager.getAgent(MslAgent.class);
    if (StringUtils.isBlankString(profileGuid)) {
      return null;
    }
    if (!mslAgent.hasCredentials(profileGuid)) {
      return null;
    }
    return new ProfileCredentialRegistry(profileGuid);
  }

  @Override
  public void getNgpLoginConfiguration(
      final UserAgent.NgpLoginConfigCallback ngpLoginConfigCallback) {
    loginConfigHandler.requestLoginConfig(ngpLoginConfigCallback);
  }

  /**
   * Resolves to the current profile's cookies; with no current profile the guid passed on is null.
   */
  @Override
  @Deprecated
  public UserCredentialRegistry getUserCredentialRegistry() {
    return getUserCredentialRegistry(getCurrentProfileGuid());
  }

  /**
   * Null when the cookie store failed to build or has no cookies for the profile.
   */
  @Override
  public synchronized UserCredentialRegistry getUserCredentialRegistry(String profileGuid) {
    UserCookies cookies =
        cookieHandler != null ? cookieHandler.getCookies(profileGuid) : null;
    if (cookies == null) {
      return null;
    }
    return new CookieCredentialRegistry(context, cookies);
  }

  @Override
  public UserAgent.UserState getUserState() {
    return userManager.getUserState();
  }

  @Override
  public boolean isCurrentProfileActivated() {
    return userManager.hasValidProfile();
  }

  @Override
  public boolean isUserLoggedIn() {
    // Any state other than NotSignedIn counts as logged in.
    return userManager.getUserState() != UserState.NotSignedIn;
  }

  @Override
  public void loginUser(
      LoginParams loginParams, final UserAgentCallback callback) {
    // This stores the current time under the logout-serviced preference and has it flushed on a
    // background thread. Clearing logoutInProgress means a logout requested after this login is not
    // rejected.
    Context context = this.context;
    PreferenceUtils.putLong(context, "pref_ngp_logout_serviced_time",
        System.currentTimeMillis());
    PreferenceUtils.commitPreferences(context);
    logoutInProgress.set(false);

    // At completion the result goes to the caller through EventSender, along with the user the
    // state manager then holds, and all status listeners are notified.
    PasswordLoginFlow.PasswordLoginCallback loginCallback =
        new PasswordLoginFlow.PasswordLoginCallback() {

          @Override
          public void onPasswordLoginComplete(Status res) {
            com.netflix.mediaclient.log.Logger.info("nf_userAgent", "onPasswordLoginComplete status=%s", res);
            EventSender.sendLoginResult(handler, res,
                userManager.getCurrentUser(), callback);
            PinCache.notifyListeners(handler, userStatusListeners);
          }
        };
    // A new flow object is built for each login with the current MSL agent.
    new PasswordLoginFlow(handler, this,
        serviceManager.getAgent(MslAgent.class))
        .login(loginParams, loginCallback);
  }

  @Override
  public synchronized void logoutUser(UserAgentCallback userAgentCallback) {
    performLogout(LogoutReason.UserInitiated, userAgentCallback);
  }

  @Override
  public void onGamerAccessTokenRenewed(String accessToken) {
    if (StringUtils.isNotBlank(accessToken)) {
      UserProfile userProfile = getCurrentProfile();
      if (userProfile != null) {
        userProfile.setGamerAccessToken(accessToken);
        userManager.saveProfile(userProfile);
      }
    }
  }

  /**
   * Returns the pending flag and clears it, so only the first call after
   * setDeleteUserDataPending(true) sees true.
   */
  @Override
  public boolean oneTimeDeleteUserData() {
    final boolean result = deleteUserDataPending;
    if (result) {
      deleteUserDataPending = false;
    }
    return result;
  }

  /**
   * When config disables shared logout, the callback gets false at once. Otherwise the logout
   * store is read and EventSender decides from the blob whether user data should be deleted. The
   * answer reaches the callback through the handler.
   */
  @Override
  public void performSharedLogoutCheck(
      final UserAgent.SharedLogoutCheckCallback deleteCheckCallback) {
    if (serviceManager.getAgent(ConfigurationAgent.class).isSharedLogoutDisabled()) {
      deleteCheckCallback.onSharedLogoutCheckDone(false);
      return;
    }

    serviceManager.getNgpStoreApi()
        .readLogoutStore(
            new NgpStoreApi.ReadCallback<NgpStoreApi.LogoutStoreBlob>() {
              @Override
              public boolean isResponseValid(NgpStoreApi.LogoutStoreBlob value) {
                // A blob counts only if it exists and was written by a package other than this
                // app's, so the app ignores logouts it recorded itself.
                return value != null && !getAppContext().getPackageName()
                    .equals(value.writer);
              }

              @Override
              public void onNgpStoreReadDone(NgpStoreApi.LogoutStoreBlob value) {
                boolean deleteUserData = EventSender.shouldDeleteUserData(getAppContext(), value);
                if (!deleteUserData) {
                  com.netflix.mediaclient.log.Logger.warn("nf_userAgent", "%s onNgpStoreReadDone logoutStore is null",
                      getAppContext().getPackageName());
                }
                EventSender.sendSharedLogoutCheckResult(handler, deleteUserData,
                    deleteCheckCallback);
              }
            });

  }

  @Override
  public void refreshProfiles(UserAgentCallback callback) {
    // Builds a new refresh task for each call, using the current MSL agent.
    new ProfileRefreshTask(handler, this,
        serviceManager.getAgent(MslAgent.class))
        .refresh(callback);
  }

  /**
   * Unlike performLogout, this sends the logout request with no callback and clears user data at
   * once, without waiting for a reply. It then releases the logout flag itself. It is not
   * synchronized, but checkCanLogout is, and the atomic flag keeps it from overlapping another
   * logout.
   */
  @Override
  public void requestMslLogout() {
    logger.log("requestMslLogout");
    if (checkCanLogout(null)) {
      return;
    }
    SdkEventLogger.logLogout(LogoutReason.MSL.getValue());
    String userId = getMSLUserCredentialRegistry().getUserId();
    MslUserCredentials credentials = userManager.getCredentials();
    executeRequest(UserRequestFactory.createLogoutRequest(
        new MslUserIdentity(userId, null, credentials), null));
    clearUserData(LogoutReason.MSL);
    logoutInProgress.set(false);
  }

  @Override
  public synchronized void requestNgpAccessLogout(final LogoutReason logoutReason) {
    performLogout(logoutReason, null);
  }

  @Override
  public synchronized void requestSharedLogout() {
    // Returns silently when config disables shared logout.
    if (serviceManager.getAgent(ConfigurationAgent.class).isSharedLogoutDisabled()) {
      return;
    }

    performLogout(LogoutReason.SharedLogout, null);
  }

  /**
   * The GraphQL profile switch feature flag picks the flow: ProfileSelector when it is on,
   * ProfilePinChecker otherwise. Both get the same handler, agents and arguments, and a new
   * instance is built for each call.
   */
  @Override
  public void selectProfile(String profileGuid, String ngpSignInToken,
      UserAgentCallback callback) {
    Handler handler = this.handler;
    MslAgent mslAgent =
        serviceManager.getAgent(MslAgent.class);
    ProfileSwitchHelper profileSwitchHelper =
        serviceManager.getAgent(ProfileSwitchHelper.class);

    (FeatureFlags.isGraphqlProfileSwitchEnabled(context)
        ? new ProfileSelector(handler, this, mslAgent, profileSwitchHelper)
        : new ProfilePinChecker(handler, this, mslAgent, profileSwitchHelper))
        .selectProfile(profileGuid, ngpSignInToken, callback);
  }

  /**
   * Records the logout-serviced time the same way loginUser does.
   */
  @Override
  public void startSsoFlow() {
    Context context = this.context;
    PreferenceUtils.putLong(context, "pref_ngp_logout_serviced_time",
        System.currentTimeMillis());
    PreferenceUtils.commitPreferences(context);

    // With SSO disabled, the password UI is shown. Otherwise SSO success opens the profile gate.
    // The three SSO token failures (no token, consume failure, invalid token) fall back to the
    // password UI, and any other failure opens the error screen for that status.
    if (serviceManager.getAgent(ConfigurationAgent.class).isSsoDisabled()) {
      getPlatformContext().getSdkUi().showLoginPasswordUi();
    } else {
      new SsoLoginFlow(handler, this,
          serviceManager.getAgent(MslAgent.class),
          serviceManager.getNgpStoreApi())
          .startSsoLogin(new SsoLoginFlow.SsoLoginListener() {
            @Override
            public void onSsoLoginComplete(Status res) {
              com.netflix.mediaclient.log.Logger.info("nf_userAgent", "onSsoLoginComplete %s", res);
              if (res.isSucceeded()) {
                getPlatformContext().getSdkUi().showProfileGate(
                    ProfileGateReason.ssoTokenSignIn);
              } else {
                if (res.getStatusCode() == StatusCode.SIGNIN_NO_SSO_TOKEN
                    || res.getStatusCode() == StatusCode.CONSUME_SSO_TOKEN_FAILURE
                    || res.getStatusCode() == StatusCode.CONSUME_SSO_TOKEN_INVALID) {
                  getPlatformContext().getSdkUi().showLoginPasswordUi();
                } else {
                  getPlatformContext().getSdkUi().launchErrorActivityForStatus(res);
                }
              }
            }
          });
    }
  }

  @Override
  public String getAgentName() {
    return "user";
  }

  /**
   * Must run before doInit, whose userManager.restore call needs the state manager built here.
   */
  @Override
  public final void attach(ServiceProvider manager) {
    super.attach(manager);
    userManager = new UserStateManager(getPlatformContext(), handler, manager);
    loginConfigHandler = new LoginConfigProvider(context,
        serviceManager.getAgent(MslAgent.class));
  }

  /** Sends a request that MSL carries for the user that the request names. */
  private void executeRequest(MslRequest request) {
    serviceManager.getAgent(MslAgent.class).sendRequest(request);
  }

  /**
   * Hands a GraphQL request that MSL carries to the network agent, which gives it the MSL client
   * and queues it.
   */
  final void addRequest(MslVolleyRequest<?> request) {
    ((DataRequestSender) serviceManager.getAgentByName("network")).addRequest(request);
  }

  // The screens' calls (GameUserManager): each ends through the listener with the operation's
  // status and, where it has one, the message to show.

  @Override
  public void AuthFailureError(final GameUserManager.values listener) {
    // Logs the user out and passes the logout status and its display message to the listener.
    logoutUser((status, guid) -> listener.onLogoutComplete(status, status.getDisplayMessage()));
  }

  @Override
  public UserProfile[] NoConnectionError() {
    return getAllProfiles();
  }

  @Override
  public UserProfile Request() {
    return getCurrentProfile();
  }

  @Override
  public void valueOf(final GameUserManager.values listener) {
    // The refresh status goes to the listener without a message.
    refreshProfiles((status, guid) -> listener.onRefreshProfilesComplete(status));
  }

  @Override
  public void valueOf(LoginParams loginParams, final GameUserManager.values listener) {
    // Passes on the login status, the guid the callback receives and the status display message.
    loginUser(loginParams,
        (status, guid) -> listener.onLoginComplete(status, guid, status.getDisplayMessage()));
  }

  @Override
  public void values(final GameUserManager.values listener) {
    // Success is reported as OK with the response; a failure passes its status with a null
    // response.
    getNgpLoginConfiguration(new NgpLoginConfigCallback() {
      @Override
      public void onLoginConfigSuccess(NgpLoginConfigurationResponse response) {
        listener.onLoginConfigResponse(CommonStatus.OK, response);
      }

      @Override
      public void onLoginConfigFail(Status status) {
        listener.onLoginConfigResponse(status, null);
      }
    });
  }

  /** Selects the profile; the PIN goes with a locked one. */
  @Override
  public void values(String profileGuid, String pin, final GameUserManager.values listener) {
    // The PIN travels in the sign-in token argument of selectProfile.
    selectProfile(profileGuid, pin,
        (status, guid) -> listener.onProfileChangeComplete(status, guid, status.getDisplayMessage()));
  }
}
