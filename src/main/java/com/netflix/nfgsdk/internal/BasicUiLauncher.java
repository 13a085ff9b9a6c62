package com.netflix.nfgsdk.internal;

import android.content.Context;

import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.session.SessionAgent;

/**
 * Takes the player from the platform's start to a ready SDK: the online user-state handler signs
 * the player in, checks access and shared logout, or opens the profile gate; once the SDK is ready
 * the callback hears of it.
 */
class BasicUiLauncher {
    private final Context context;
    private final GameAppContext gameAppContext;
    private final NetflixPlatform platform;
    private final UserAgent userAgent;
    private final SessionAgent session;

    BasicUiLauncher(Context context, GameAppContext gameAppContext, NetflixPlatform platform, UserAgent userAgent,
            SessionAgent session) {
        this.context = context;
        this.gameAppContext = gameAppContext;
        this.platform = platform;
        this.userAgent = userAgent;
        this.session = session;
    }

    final void launch(Callback callback) {
        new OnlineUserStateHandler(context, gameAppContext, platform, userAgent, session)
                .handleUserState(callback::onUserEvent);
    }

    interface Callback {
        void onUserEvent(String trackingInfoJson);
    }
}
