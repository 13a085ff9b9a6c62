/*
 * Switches the signed-in account to another cached profile by sending a profile-data request
 * through the MSL agent under that profile's identity. selectProfile first checks that the profile
 * is cached and that the stored credentials carry a non-blank user id. It then tells the switch
 * helper the switch has started, prepares MSL for the switch and sends the request. The response
 * comes back in the six-argument handleSelectResult, which on success copies the returned gamer
 * id, logging id, access token and ucid onto the profile and makes it current. Every outcome,
 * early or late, ends in the two-argument handleSelectResult, which reports to the caller's
 * callback and to the user status listeners.
 */
package com.netflix.mediaclient.service.user;

import android.os.Handler;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.msl.request.MslRequest;
import com.netflix.mediaclient.service.profile.ProfileSwitchHelper;
import com.netflix.mediaclient.service.user.requests.FetchProfileDataMSLRequest;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.graphql.data.ProfileSwitchMutation;

public final class ProfileSelector extends UserTask implements ProfileSwitcher {

  /**
   * Notified in selectProfile once the argument checks pass, just before MSL is prepared for the
   * switch.
   */
  private final ProfileSwitchHelper profileSwitchHelper;

  public ProfileSelector(Handler handler, UserAgentImpl userAgent,
      MslAgent msl,
      ProfileSwitchHelper profileSwitchHelper) {
    super(handler, userAgent, msl);
    this.profileSwitchHelper = profileSwitchHelper;
  }

  /**
   * Common exit for every path. The callback gets whatever profile the cache holds as current at
   * this moment. After a success that is the new profile, because switchProfile runs first. Every
   * registered user status listener is then notified with the same status.
   */
  private void handleSelectResult(Status status, UserAgentCallback callback) {
    EventSender.sendProfileSelectResult(handler, status, profileCache.getCurrentProfile(),
        callback);
    PinCache.notifyListeners(handler, userAgent.getUserStatusListeners(), status);
  }

  /**
   * On failure, a stale profile list or unknown customer triggers a refresh. An authentication
   * error triggers an MSL logout. Any other error logs out and reports PROFILE_SWITCH_FAILED only
   * when the session is no longer valid; otherwise the original status is passed on. A null
   * response takes this branch even when the status is a success, and is then reported as
   * PROFILE_SWITCH_FAILED.
   */
  private void handleSelectResult(UserProfile profileMetadata, String profileGuid,
      String ngpSignInToken, UserAgentCallback callback,
      Status status, FetchProfileDataMSLRequest.ProfileInfo response) {
    if (!status.isSucceeded() || response == null) {
      Status errorStatus = status.isSucceeded() ? CommonStatus.PROFILE_SWITCH_FAILED : status;

      if (status.getStatusCode() == StatusCode.MSL_REFRESH_PROFILE_LIST
          || status.getStatusCode() == StatusCode.CUSTOMER_NOT_FOUND) {
        refreshProfiles(null);
      } else if (status.getStatusCode()
          == StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR) {
        userAgent.requestMslLogout();
      } else {
        // If MSL holds no user data for its current user, the original error code is replaced by
        // PROFILE_SWITCH_FAILED and an MSL logout follows. Otherwise the error is passed on
        // unchanged.
        if (!mslAgent.hasUserData(mslAgent.getCurrentUser())) {
          errorStatus = CommonStatus.PROFILE_SWITCH_FAILED;
          userAgent.requestMslLogout();
        }
      }
      handleSelectResult(errorStatus, callback);
    } else {
      // Copies the session data returned for the target profile onto the metadata found in
      // selectProfile before that object is handed to switchProfile.
      profileMetadata.setGamerProfileId(response.getGamerProfileId());
      profileMetadata.setLoggingId(response.getLoggingId());
      profileMetadata.setGamerAccessToken(response.getAccessToken());
      profileMetadata.setUcid(response.getUcid());
      // update cached value
      profileCache.storeProfileGate(profileGuid, ngpSignInToken);
      // Must come before the two-argument handleSelectResult, which reads the current profile from
      // the cache to report it.
      profileCache.switchProfile(profileGuid, profileMetadata);
      handleSelectResult(status, callback);
    }
  }

  @Override
  public final void selectProfile(
      final String profileGuid, final String ngpSignInToken, UserAgentCallback callback) {
    // The profile must already be in the cache; an unknown guid fails with INVALID_PROFILE without
    // any network call.
    final UserProfile profileMetadata = profileCache.findProfile(profileGuid);
    if (profileMetadata == null) {
      handleSelectResult(CommonStatus.INVALID_PROFILE, callback);
      return;
    }

    if (profileGuid == null) {
      handleSelectResult(CommonStatus.INVALID_PROFILE, callback);
      return;
    }

    // User id of the stored account credentials. A blank id stops the switch with INVALID_PROFILE
    // before the switch helper or MSL is touched.
    final String mslUserId = profileCache.getCredentials().getUserId();

    if (StringUtils.isBlankString(mslUserId)) {
      handleSelectResult(CommonStatus.INVALID_PROFILE, callback);
      return;
    }

    profileSwitchHelper.onProfileSwitchStarted();

    // Runs when the MSL request completes. It captures the guid, token, callback and profile
    // object so the result handler updates the same profile that was checked here.
    final FetchProfileDataMSLRequest.ResponseCallback profileSwitchListener = (status, response) -> {
      handleSelectResult(profileMetadata, profileGuid, ngpSignInToken, callback, status,
          response);
    };

    // Done before the request is built and sent, with the account's MSL user id and the target
    // profile guid.
    this.mslAgent.prepareProfileSwitch(mslUserId, profileGuid);

    UserIdProvider loggedInUser = new UserIdProvider() {
      @Override
      public String getUserId() {
        return profileGuid;
      }
    };
    // The request is sent under an identity keyed by the target profile guid, with a user id
    // provider that also returns that guid, rather than under the current profile's identity.
    MslUserIdentity mslProfileSwitchUserIdentity = new MslUserIdentity(
        profileGuid, null, loggedInUser);

    MslAgent mslAgent = this.mslAgent;
    userAgent.getRequestFactory();
    MslRequest profileSwitchRequest =
        new FetchProfileDataMSLRequest(profileGuid, ngpSignInToken, profileSwitchListener);
    profileSwitchRequest.setUserIdentity(mslProfileSwitchUserIdentity);
    mslAgent.sendRequest(profileSwitchRequest);
  }
}
