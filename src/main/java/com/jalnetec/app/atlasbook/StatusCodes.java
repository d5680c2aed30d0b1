/*
 * Holds status codes. statusBase and statusSuccess are both 10000, so a test against either
 * matches the same value. statusLimit 10020 caps the block, which ends below ServiceResultCodes'
 * 11000.
 */
package com.jalnetec.app.atlasbook;

/**
 * Status codes (10000-10020).
 */
public final class StatusCodes {
    public static final int statusBase = 10000;
    public static final int statusSuccess = 10000;
    public static final int statusInvalidInput = 10001;
    public static final int statusNotFound = 10002;
    public static final int statusConflict = 10003;
    public static final int statusForbidden = 10004;
    public static final int statusUnauthorized = 10005;
    public static final int statusTimeout = 10006;
    public static final int statusServerError = 10007;
    public static final int statusBadGateway = 10008;
    public static final int statusUnavailable = 10009;
    public static final int statusThrottled = 10010;
    /**
     * 10011 has no constant, so statusPartial is 10012, not statusThrottled + 1.
     */
    public static final int statusPartial = 10012;
    public static final int statusCanceled = 10013;
    public static final int statusRetryLater = 10014;
    public static final int statusDeprecated = 10015;
    public static final int statusUnknown = 10016;
    /**
     * 10017–10019 have no constant; the cap sits four values past statusUnknown's 10016.
     */
    public static final int statusLimit = 10020;

}
