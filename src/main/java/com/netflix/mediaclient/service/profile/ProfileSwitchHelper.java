package com.netflix.mediaclient.service.profile;

import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * The agent that follows profile switches: told when a switch to another profile starts, and
 * cleared when the switch is over or the user signs out.
 */
public final class ProfileSwitchHelper extends ServiceAgent {
    private volatile boolean switchStarted;

    public ProfileSwitchHelper(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
    }

    @Override
    public String getAgentName() {
        return "profileSwitch";
    }

    @Override
    public void init() {
        initCompleted(CommonStatus.OK);
    }

    public void onProfileSwitchStarted() {
        switchStarted = true;
    }

    public void clear() {
        switchStarted = false;
    }
}
