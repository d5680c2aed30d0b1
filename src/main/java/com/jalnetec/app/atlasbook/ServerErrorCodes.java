/*
 * Holds server error codes: errorCodeBase 90000 opens the block and errorCodeLimit 99999 closes
 * it. The nine named errors run contiguously from 90001 to 90009, leaving 90010–99998 without a
 * constant.
 */
package com.jalnetec.app.atlasbook;

/**
 * Server error response codes (90000-99999).
 */
public final class ServerErrorCodes {
    public static final int errorCodeBase = 90000;
    public static final int errorNetwork = 90001;
    public static final int errorTimeout = 90002;
    public static final int errorAuth = 90003;
    public static final int errorServer = 90004;
    public static final int errorParse = 90005;
    public static final int errorQuota = 90006;
    public static final int errorDisabled = 90007;
    public static final int errorRetry = 90008;
    public static final int errorOffline = 90009;
    public static final int errorCodeLimit = 99999;

}
