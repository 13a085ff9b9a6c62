/*
 * Bundles constructor arguments for GameUserManager.valueOf(LoginParams, values): the constructor
 * copies seven arguments into private fields, and final getters return them unchanged, since no
 * setters exist. Getter names do not match the fields they read, so check each getter's body
 * before relying on it.
 */
package com.netflix.mediaclient.service.user;

public class LoginParams {
    private String secondValue;
    private String eighthValue;
    private AuthFailureError avatarSize;
    private String seventhValue;
    private int numericValue;
    private String firstValue;
    private String thirdValue;

    // The fourth and fifth arguments are accepted but not stored.
    public LoginParams(String firstValue, String secondValue, String thirdValue, String unusedValue, boolean unusedFlag, int numericValue, String seventhValue, String eighthValue, AuthFailureError avatarSize) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        // Kept as an int; JSONException() widens it, so 42 is returned as 42L.
        this.numericValue = numericValue;
        this.seventhValue = seventhValue;
        this.eighthValue = eighthValue;
        this.avatarSize = avatarSize;
    }

    public final String AuthFailureError() {
        return this.seventhValue;
    }

    public final long JSONException() {
        return (long) this.numericValue;
    }

    public final String NetworkError() {
        return this.secondValue;
    }

    public final String ParseError() {
        return this.eighthValue;
    }

    /**
     * Returns the enum constant itself; call NetworkError() on it for the token, e.g. SIZE_64
     * gives AVATAR_SIZE_64.
     */
    public final AuthFailureError Request$ResourceLocationType() {
        return this.avatarSize;
    }

    public final String valueOf() {
        return this.firstValue;
    }

    /**
     * Returns thirdValue despite its name, while valueOf() returns firstValue.
     */
    public final String values() {
        return this.thirdValue;
    }
}
