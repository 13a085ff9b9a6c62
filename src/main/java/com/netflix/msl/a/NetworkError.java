package com.netflix.msl.a;

/**
 * The source of the install's unique id that GameAppContext looks up by a hidden name.
 */
public interface NetworkError {
    String NetworkError();
}
