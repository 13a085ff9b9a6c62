package com.netflix.cl.model.game;

/** The area an ErrorOccurred event comes from. */
public enum ErrorType {
    identity,
    drm,
    config,
    notification,
    profile
}
