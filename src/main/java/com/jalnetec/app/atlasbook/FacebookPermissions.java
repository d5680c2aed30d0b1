/*
 * Holds a one-name permission array; final fixes the reference, not its element.
 */
package com.jalnetec.app.atlasbook;

/**
 * Facebook permission names.
 */
public final class FacebookPermissions {
    public static final String[] publishStreamPermission = {"publish_stream"};

}
