/*
 * Key for a request's type, and a default locale tag, en-US.
 */
package com.jalnetec.app.atlasbook;

public final class RequestConstants {
    public static final String requestTypeKey = "RequestType";
    public static final String defaultLocale = "en-US";
}
