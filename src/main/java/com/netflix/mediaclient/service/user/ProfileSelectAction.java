package com.netflix.mediaclient.service.user;

/**
 * Why a profile is made the current one.
 */
public enum ProfileSelectAction {
    login,
    restoreProfile,
    switchProfile,
    currentProfileDeleted
}
