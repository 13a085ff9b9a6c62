/*
 * Keeps the signed-in user, the list of profiles and the current profile in memory, and copies
 * them to preferences so restore() can bring them back. restore(), updateProfiles() and
 * switchProfile() all end in selectProfile() or set currentProfile, and selectProfile() can only
 * find a profile once the list is loaded, so the list must be set first. When the current profile
 * vanishes from a refreshed list, or is PIN locked, the platform UI is asked to show the profile
 * gate. clear() resets memory, while clearStorage() removes the stored keys.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;
import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.session.ProfileGuid;
import com.netflix.mediaclient.language.LanguageManager;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.webclient.model.leafs.User;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.ui.api.ProfileGateReason;
import com.netflix.mediaclient.util.PreferenceEditor;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.ProfileUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.ArrayList;
import java.util.List;

public final class UserStateManager {
  private User currentUser;

  private List<UserProfile> profiles;

  /**
   * Read once in the constructor and never reassigned, so it keeps the id stored at construction
   * even after switches made through userIdState.
   */
  private final String currentProfileId;

  private UserProfile currentProfile;
  private final Context context;
  private final CurrentProfileIdStore userIdState;
  private final ServiceProvider serviceRegistry;
  /**
   * Set by selectProfile for every action except login, and reset only by clear().
   */
  private boolean profileSwitched;
  private final PinCache profileGateStore;
  private final PlatformClientContext platformContext;
  private final MslUserCredentials credentials;

  /**
   * Loads only the stored profile id; restore() must be called to load the profiles and user.
   */
  UserStateManager(final PlatformClientContext platformClientContext, final Handler handler, final ServiceProvider serviceProvider) {
    this.platformContext = platformClientContext;
    this.context = platformClientContext.getContext();
    this.userIdState = new CurrentProfileIdStore(context, serviceProvider);
    this.serviceRegistry = serviceProvider;
    this.currentProfileId = PreferenceUtils.getString(context, "useragent_current_profile_id", null);
    this.profileGateStore = new PinCache(context);
    this.credentials = new MslUserCredentials(this, serviceProvider);
  }

  /**
   * Profiles are parsed before selectProfile runs, because selectProfile leaves currentProfile
   * null when the list is null. A blank stored user string gives a null user. The profile is
   * selected only when MslAgent holds user data for the stored id; otherwise currentProfile stays
   * null.
   */
  final void restore() {
    final String profileJSON = PreferenceUtils.getString(context, "useragent_userprofiles_data", null);
    if (profileJSON != null) {
      profiles = ProfileUtils.parseProfiles(profileJSON);
    }

    final String userJSON = PreferenceUtils.getString(context, "useragent_user_data", null);
    if (userJSON != null) {
      currentUser = StringUtils.isBlankString(userJSON) ? null : new User(userJSON);
    }

    final String currentProfileId = this.currentProfileId;
    if (serviceRegistry.getAgent(MslAgent.class).hasUserData(currentProfileId)) {
      userIdState.setProfileId(currentProfileId);
      selectProfile(currentProfileId, ProfileSelectAction.restoreProfile);
    }
  }

  /**
   * Resets only in-memory state; the stored keys remain until clearStorage() runs.
   */
  final void clear(UserAgent.LogoutReason logoutReason) {
    userIdState.clear();
    currentProfile = null;
    profiles = null;
    currentUser = null;
    profileSwitched = false;
    // Only logouts other than SharedLogout write a logout blob to the shared store.
    if (logoutReason != UserAgent.LogoutReason.SharedLogout) {
      // Record the sign-out so that other apps sharing the store log out as well
      final NgpStoreApi ngpStoreApi = serviceRegistry.getNgpStoreApi();
      final NgpStoreApi.LogoutStoreBlob logoutStoreBlob = new NgpStoreApi.LogoutStoreBlob();
      logoutStoreBlob.sharedSignOutTime = System.currentTimeMillis();
      // Both times come from one clock reading, so they are equal.
      logoutStoreBlob.creationTimeInMs = logoutStoreBlob.sharedSignOutTime;
      logoutStoreBlob.writer = context.getPackageName();
      ngpStoreApi.writeLogoutStore(logoutStoreBlob);
    }
  }

  /**
   * A null user is ignored and the previous user is kept. The stored text is the user's toString()
   * form, which restore() reads back through new User(json).
   */
  final void setCurrentUser(final User user) {
    if (user == null) {
      return;
    }

    currentUser = user;
    PreferenceUtils.putString(context, "useragent_user_data", currentUser.toString());
  }

  /**
   * Finds the profile by a linear search on its guid; an unmatched guid or a null list leaves
   * currentProfile null. Example: switchProfile with a matching guid sets profileSwitched, starts
   * a logging session and applies the profile's language, while login only applies the language.
   */
  public final void selectProfile(final String newCurrentProfileId, final ProfileSelectAction action) {
    if (profiles == null) {
      currentProfile = null;
      return;
    }

    boolean found = false;
    for (final UserProfile profile : profiles) {
      if (profile.getProfileGuid().equals(newCurrentProfileId)) {
        found = true;
        currentProfile = profile;
        if (action != ProfileSelectAction.login) {
          profileSwitched = true;
          Logger.INSTANCE.startSession(new ProfileGuid(newCurrentProfileId));
        }
        LanguageManager.getInstance(context).setPreferredLanguage(currentProfile.getPrimaryLanguage());
        if (action == ProfileSelectAction.restoreProfile) {
          currentProfile.isProfilePinLocked();
        }

        break;
      }
    }
    if (!found) {
      currentProfile = null;
    }
  }

  /**
   * Returns null for a null list or a blank guid, and skips null entries.
   */
  final UserProfile findProfile(final String profileGuid) {
    if (profiles != null && !StringUtils.isBlankString(profileGuid)) {
      for (UserProfile p : profiles) {
        if (p != null && profileGuid.equals(p.getProfileGuid())) {
          return p;
        }
      }
    }
    return null;
  }

  /**
   * Loads the list from preferences if it is null, or starts an empty one. It then replaces the
   * entry with the same guid in place or appends, and saves the whole list. Example: for [A, B],
   * saving B' replaces index 1, and saving C appends it at index 2.
   */
  final void saveProfile(UserProfile userProfile) {
    if (profiles == null) {
      final String profileJSON = PreferenceUtils.getString(context, "useragent_userprofiles_data", null);
      if (StringUtils.isNotBlank(profileJSON)) {
        profiles = ProfileUtils.parseProfiles(profileJSON);
      }

      if (profiles == null) {
        profiles = new ArrayList<UserProfile>();
      }
    }

    boolean replaced = false;
    int index = 0;
    for (UserProfile p : profiles) {
      // Null-safe comparison, so two profiles whose guids are both null count as the same.
      if (StringUtils.equalsNullSafe(p.getProfileGuid(), userProfile.getProfileGuid())) {
        replaced = true;
        break;
      }
      index++;
    }
    if (replaced) {
      profiles.set(index, userProfile);
    } else {
      profiles.add(userProfile);
    }
    ProfileUtils.saveProfiles(context, profiles);

  }


  /**
   * Holds the caller's list object directly. The current profile is matched by the id in
   * userIdState, not by currentProfile.
   */
  public final void updateProfiles(final List<UserProfile> profiles, final boolean checkCurrentProfile) {
    if (profiles == null) {
      return;
    }

    this.profiles = profiles;
    final String currentProfileGuid = userIdState.getProfileId();
    // Stays true when the current profile is no longer in the list
    boolean needProfileGate = true;
    for (final UserProfile profile : profiles) {
      if (profile.getProfileGuid() != null && profile.getProfileGuid().equals(currentProfileGuid)) {
        // Carry the session data of the current profile over to its refreshed copy
        final String gamerProfileId = currentProfile == null ? null : currentProfile.getGamerProfileId();
        final String profileLoggingId = currentProfile == null ? null : currentProfile.getLoggingId();
        final String gamerAccessToken = currentProfile == null ? null : currentProfile.getGamerAccessToken();
        // Example: if the refreshed copy has a null logging id and the old profile had one, the
        // old value is copied, so getUserState() still reports SignedIn.
        if (profile.getLoggingId() == null) {
          profile.setLoggingId(profileLoggingId);
        }
        if (profile.getGamerProfileId() == null) {
          profile.setGamerProfileId(gamerProfileId);
        }
        if (profile.getGamerAccessToken() == null) {
          profile.setGamerAccessToken(gamerAccessToken);
        }
        currentProfile = profile;
        needProfileGate = false;

        break;
      }
    }

    // With no match, the user's guid becomes the profile id. That id is passed to selectProfile,
    // and the gate is shown; currentUser must be non-null here.
    if (needProfileGate) {
      userIdState.setProfileId(currentUser.getUserGuid());
      final String newProfileGuid = userIdState.getProfileId();
      selectProfile(newProfileGuid, ProfileSelectAction.currentProfileDeleted);
      platformContext.getSdkUi().showProfileGate(ProfileGateReason.currentProfileDeletedElsewhere
      );
    }

    // Saved whether or not the gate was shown.
    ProfileUtils.saveProfiles(context, this.profiles);

    // Shown only when the caller asks for the check. It can follow the deleted-profile gate above
    // if the newly selected profile is locked.
    if (checkCurrentProfile && currentProfile != null && (currentProfile.isProfilePinLocked() || ProfileUtils.requiresProfileGate(currentProfile))) {
      platformContext.getSdkUi().showProfileGate(ProfileGateReason.currentProfilePinLocked
      );
    }
  }

  /**
   * A profile counts as valid only when MslAgent holds user data for its guid.
   */
  final boolean hasValidProfile() {
    if (currentProfile == null) {
      return false;
    }
    if (currentProfile.getProfileGuid() == null) {
      return false;
    }
    if (!serviceRegistry.getAgent(MslAgent.class).hasUserData(currentProfile.getProfileGuid())) {
      return false;
    }
    return true;
  }

  final User getCurrentUser() {
    return currentUser;
  }

  /**
   * Returns the cached PIN only for PIN-locked profiles, and null for all others.
   */
  final String getProfileGateToken(final UserProfile profile) {
    if (profile.isProfilePinLocked()) {
      return profileGateStore.getPin(profile.getProfileGuid());
    }

    return null;
  }

  final void storeProfileGate(final String profileGuid, final String token) {
    profileGateStore.savePin(profileGuid, token);
  }

  /**
   * Unlike updateProfiles, this leaves currentProfile unchanged and shows no gate.
   */
  final void setProfiles(final List<UserProfile> profiles) {
    if (profiles == null) {
      return;
    }

    this.profiles = profiles;
    userIdState.getProfileId();
    ProfileUtils.saveProfiles(context, this.profiles);
  }

  /**
   * Touches only preferences; in-memory state is reset by clear().
   */
  final void clearStorage() {
    final PreferenceEditor editor = new PreferenceEditor(this.context);
    editor.remove("useragent_userprofiles_data");
    editor.remove("useragent_user_data");
    editor.remove("useragent_current_profile_id");
    editor.remove("nf_push_token");
    editor.setFalse("nf_user_status_loggedin");
    editor.apply();
  }


  public final List<UserProfile> getProfiles() {
    return profiles;
  }

  /**
   * Returns the value read in the constructor, not the id in userIdState.
   */
  public final String getCurrentProfileId() {
    return currentProfileId;
  }

  /**
   * Reports SignedIn only when the gamer profile id, logging id and gamer access token are all
   * non-null. If any is missing it reports SignedInForceSelectProfile, and with no profile
   * NotSignedIn. Example: both ids set but a null token gives SignedInForceSelectProfile.
   */
  final UserAgent.UserState getUserState() {
    final UserProfile currentProfile = this.currentProfile;
    if (currentProfile == null) {
      return UserAgent.UserState.NotSignedIn;
    }

    boolean hasTokens = true;
    if (!(
            currentProfile.getGamerProfileId() != null && currentProfile.getLoggingId() != null &&
                    currentProfile.getGamerAccessToken() != null)) {
      hasTokens = false;
    }
    return hasTokens ? UserAgent.UserState.SignedIn : UserAgent.UserState.SignedInForceSelectProfile;
  }

  final String getPackageName() {
    return context.getPackageName();
  }

  final boolean isProfileSwitched() {
    return profileSwitched;
  }

  public final CurrentProfileIdStore getUserIdState() {
    return userIdState;
  }

  /**
   * Expects a non-null profile, since its guid is read in the last step. saveProfile puts it into
   * the list first, so selectProfile finds that same entry by guid, marks the switch and starts a
   * session.
   */
  final void switchProfile(final String userId, final UserProfile profile) {
    userIdState.setProfileId(userId);
    saveProfile(profile);
    if (profile != null) {
      profile.getPrimaryLanguage();
      LanguageManager.getInstance(context).setPreferredLanguage(profile.getPrimaryLanguage());
    }

    currentProfile = profile;
    selectProfile(profile.getProfileGuid(), ProfileSelectAction.switchProfile);
  }

  /**
   * Requires a non-null currentProfile. Shows the gate when the profile is PIN locked or
   * ProfileUtils says it needs the gate.
   */
  public final void enforceGate(final boolean ignore) {
    if (currentProfile.isProfilePinLocked() || ProfileUtils.requiresProfileGate(currentProfile)) {
      platformContext.getSdkUi().showProfileGate(ProfileGateReason.currentProfilePinLocked
      );
    }
  }

  final UserProfile getCurrentProfile() {
    return currentProfile;
  }

  /** The MSL credentials of the signed-in user. */
  final MslUserCredentials getCredentials() {
    return credentials;
  }

  /** Drops a profile from the list, and as the current profile; the stored list is not changed. */
  final void removeProfile(final String profileGuid) {
    if (currentProfile != null && StringUtils.equalsNullSafe(currentProfile.getProfileGuid(), profileGuid)) {
      currentProfile = null;
    }
    if (profiles != null) {
      // findProfile returns the list's own instance, so remove() drops that entry. For an unknown
      // guid it returns null.
      profiles.remove(findProfile(profileGuid));
    }
  }
}
