/*
 * Lists five avatar sizes, each holding a fixed string token that NetworkError() returns;
 * LoginParams stores one as its avatar size.
 */
package com.netflix.mediaclient.service.user;

public enum AuthFailureError {
    SIZE_32("AVATAR_SIZE_32"),
    SIZE_64("AVATAR_SIZE_64"),
    SIZE_100("AVATAR_SIZE_100"),
    SIZE_200("AVATAR_SIZE_200"),
    SIZE_320("AVATAR_SIZE_320");

    private String value;

    public final String NetworkError() {
        return value;
    }

    private AuthFailureError(String value) {
        this.value = value;
    }
}
