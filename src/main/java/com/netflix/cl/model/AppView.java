package com.netflix.cl.model;

/** The screen or control a client-log session or action belongs to. */
public enum AppView {
    editPublicHandle,
    letsPlayButton
}
