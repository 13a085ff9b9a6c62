package com.netflix.nfgsdk.internal.session;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.webclient.model.leafs.game.GamingAccessResponse;

/**
 * Receives the answer to an access check.
 */
public interface Callback {
    void onSuccess(GamingAccessResponse response);

    void onFailure(Status status);
}
