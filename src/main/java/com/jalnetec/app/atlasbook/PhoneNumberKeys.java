/*
 * Key for passing a phone number, plus a zero int constant.
 */
package com.jalnetec.app.atlasbook;

public final class PhoneNumberKeys {
    public static final int zeroValue = 0;
    public static final String phoneNumberKey = "PHONE_NUMBER";
}
