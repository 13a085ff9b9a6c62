/*
 * Runs user agent tasks. The constructor reads the ESN from the user agent's profile manager and
 * decides from it whether logging is on. execute gives that ESN to the configuration agent, stores
 * the result callback, then runs the subclass's doExecute. Subclasses reach the configuration,
 * user and MSL agents through the service manager. refreshProfileList clears the profile cache and
 * fetches profiles over MSL. On the reply it merges the profiles, marks the profile manager
 * initialized and reports OK.
 */
package com.netflix.mediaclient.service.user.task;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.service.ServiceManager;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.msl.MslService;
import com.netflix.mediaclient.service.msl.request.MslCallback;
import com.netflix.mediaclient.service.user.ProfileList;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserAgentImpl;
import com.netflix.mediaclient.service.user.request.FetchProfilesRequest;
import com.netflix.mediaclient.util.LogUtil;
import com.netflix.nfgsdk.internal.graphql.data.profile.ProfileListData;

abstract class BaseUserAgentTask implements UserAgentTask {

  /**
   * Set by execute just before doExecute. The reply handler in refreshProfileList reads it, so
   * that method needs execute to have run first.
   */
  protected ResultCallback callback;
  private String esn;
  private ServiceManager serviceManager;
  private boolean logEnabled;

  /**
   * Creates a user agent task
   */
  BaseUserAgentTask(ServiceManager serviceManager) {
    this.serviceManager = serviceManager;
    // The ESN is read once, at construction, so a later change in the profile manager is not seen
    // by this task.
    this.esn = ((UserAgentImpl) this.serviceManager.getManager(UserAgent.class))
      .getProfileManager()
      .getEsn();
    this.logEnabled = LogUtil.isLoggable(esn);
  }

  protected abstract void doExecute();

  @Override
  public final void execute(ResultCallback callback) {
    // This runs before doExecute, so the subclass starts only after the configuration agent has
    // this task's ESN.
    serviceManager.getManager(ConfigurationAgent.class).setEsn(esn, logEnabled, null);
    this.callback = callback;
    doExecute();
  }

  protected final ConfigurationAgent getConfigurationAgent() {
    return serviceManager.getManager(ConfigurationAgent.class);
  }

  protected final UserAgentImpl getUserAgent() {
    return ((UserAgentImpl) serviceManager.getManager(UserAgent.class));
  }

  protected final MslAgent getMslAgent() {
    return (MslAgent) serviceManager.getManager(MslService.class);
  }

  public final void refreshProfileList() {
    // Whatever the fetch status, the handler marks the profile manager initialized and completes
    // with OK. Profiles are merged only on success.
    final FetchProfilesRequest.Callback nccb = new FetchProfilesRequest.Callback() {

      @Override
      public void onResult(ProfileListData data, Status res) {
        if (res.isSucceeded()) {
          getUserAgent().getProfileManager()
            .addProfiles(data.getProfiles(), true);
          Logger.info("nf_userAgent_init", "Profile list refreshed...");
        } else {
          Logger.error("nf_userAgent_init", "Profile list refreshed failed...");
        }

        Logger.error("nf_userAgent_init",
            "Profile list refreshed failed, verify if pin is locked...");

        // Mark the profile manager as initialized
        getUserAgent().getProfileManager().setInitialized(true);
        Logger.info("nf_userAgent_init", "UserAgent initialized...");

        // This is the task's field set by execute, not the request variable declared further down.
        callback.onComplete(StatusCode.OK);
      }
    };

    /*
     * Refresh list of profiles using MSL
     */
    MslAgent msl = (MslAgent) this.serviceManager
        .getManager(MslService.class);
    ((UserAgentImpl)
        this.serviceManager.getManager(UserAgent.class)).clearProfileCache();

    // This is read after the cache is cleared and is handed to the request together with the reply
    // handler.
    ProfileList profileList = ((UserAgentImpl)
        this.serviceManager.getManager(UserAgent.class))
        .getProfileManager().getProfileList();
    MslCallback<ProfileListData> callback = new FetchProfilesRequest(nccb);
    callback.setProfileList(profileList);
    msl.sendRequest(callback);
  }
}
