package com.netflix.mediaclient.ui.api;

import android.app.Activity;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserAgent;

/**
 * The SDK's screens as the service layer opens them: the access button and menu, the login, the
 * profile gate and the error screen.
 */
public interface SdkUiApi {
    void createMenuView(UserAgent userAgent, Activity activity, int location);

    void hideNetflixMenu();

    void onGameLimitExceeded(Status limitError);

    void onOfflineTokenExpired(Status status);

    void onAppUpdateRequired();

    void onNpgCheckAccessUnknownAction(Status status);

    void onSdkInitFailed(Status status);

    void showProfileGate(ProfileGateReason reason);

    void launchErrorActivityForStatus(Status status);

    void showLoginPasswordUi();
}
