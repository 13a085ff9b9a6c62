package com.netflix.mediaclient.android.app;

/**
 * Whether the app is in use.
 */
public interface ApplicationState {
    boolean isActive();
}
