package com.netflix.nfgsdk.internal;

import android.content.Context;

import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.session.SessionAgent;

/**
 * The launcher on a device that shows the SDK's full screens; the sign-in it drives is the same.
 */
final class FullUiLauncher extends BasicUiLauncher {
    FullUiLauncher(Context context, GameAppContext gameAppContext, NetflixPlatform platform, UserAgent userAgent,
            SessionAgent session) {
        super(context, gameAppContext, platform, userAgent, session);
    }
}
