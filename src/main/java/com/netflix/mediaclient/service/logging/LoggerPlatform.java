package com.netflix.mediaclient.service.logging;

/**
 * Where the client log is written from; the logging agent needs one to start.
 */
public enum LoggerPlatform {
    SDK
}
