/*
 * Keeps twenty-seven Status constants, each built as a ServerError from one StatusCode and held in
 * a static final field. Because of this, every caller shares the one instance that is created when
 * the class is initialized, and no status has to be constructed again for these codes.
 */
package com.netflix.mediaclient.android.app;

import com.netflix.mediaclient.StatusCode;

/**
 * Shared immutable statuses, one for each code that is reported without a message.
 */
public final class CommonStatus {
    /**
     * Each constant is named after its StatusCode and wraps only that code, with no message.
     */
    public static final Status OK = new ServerError(StatusCode.OK);
    public static final Status PENDING = new ServerError(StatusCode.PENDING);
    public static final Status TIMEOUT = new ServerError(StatusCode.TIMEOUT);
    public static final Status NOT_INITIALIZED = new ServerError(StatusCode.NOT_INITIALIZED);
    public static final Status INIT_FAILED = new ServerError(StatusCode.INIT_FAILED);
    public static final Status INTERNAL_ERROR = new ServerError(StatusCode.INTERNAL_ERROR);
    public static final Status GENERIC_FAILURE = new ServerError(StatusCode.GENERIC_FAILURE);
    public static final Status NGP_PLATFORM_NOT_CREATED = new ServerError(StatusCode.NGP_PLATFORM_NOT_CREATED);
    public static final Status NGP_ACCESS_APP_UPDATE_REQUIRED = new ServerError(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED);
    /**
     * This is the one constant whose name differs from its code: NO_SSO_TOKEN wraps
     * SIGNIN_NO_SSO_TOKEN, so a search by code name will not find it under that name.
     */
    public static final Status NO_SSO_TOKEN = new ServerError(StatusCode.SIGNIN_NO_SSO_TOKEN);
    public static final Status CONSUME_SSO_TOKEN_FAILURE = new ServerError(StatusCode.CONSUME_SSO_TOKEN_FAILURE);
    public static final Status SIGNIN_FAILURE = new ServerError(StatusCode.SIGNIN_FAILURE);
    public static final Status SIGNIN_THROTTLED = new ServerError(StatusCode.SIGNIN_THROTTLED);
    public static final Status SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID = new ServerError(StatusCode.SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID);
    public static final Status SIGNIN_FAILURE_INCORRECT_PASSWORD = new ServerError(StatusCode.SIGNIN_FAILURE_INCORRECT_PASSWORD);
    public static final Status SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION = new ServerError(StatusCode.SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION);
    public static final Status SIGNIN_FAILURE_INELIGIBLE = new ServerError(StatusCode.SIGNIN_FAILURE_INELIGIBLE);
    public static final Status NGP_LOGIN_INCORRECT_PHONE_NUMBER = new ServerError(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER);
    public static final Status NGP_LOGIN_CONFIG_RESPONSE_MISSING_DATA = new ServerError(StatusCode.NGP_LOGIN_CONFIG_RESPONSE_MISSING_DATA);
    public static final Status NGP_LOGIN_UNKNOWN_ERROR = new ServerError(StatusCode.NGP_LOGIN_UNKNOWN_ERROR);
    public static final Status INVALID_PROFILE = new ServerError(StatusCode.INVALID_PROFILE);
    public static final Status PROFILE_INCOMPLETE = new ServerError(StatusCode.PROFILE_INCOMPLETE);
    public static final Status PROFILE_UNAVAILABLE = new ServerError(StatusCode.PROFILE_UNAVAILABLE);
    public static final Status PROFILE_SWITCH_FAILED = new ServerError(StatusCode.PROFILE_SWITCH_FAILED);
    public static final Status WRONG_PIN = new ServerError(StatusCode.WRONG_PIN);
    public static final Status PUSH_FAILED_TO_REGISTER_TOKEN = new ServerError(StatusCode.PUSH_FAILED_TO_REGISTER_TOKEN);
    public static final Status PUSH_FAILED_TO_REVOKE_TOKEN = new ServerError(StatusCode.PUSH_FAILED_TO_REVOKE_TOKEN);

    /**
     * The private constructor stops anyone from making instances, so the class serves only as a
     * holder for the shared constants.
     */
    private CommonStatus() {
    }
}
