/*
 * Keys under which content is passed either as a resource id or as text.
 */
package com.jalnetec.app.atlasbook;

public final class ContentKeys {
    public static final String contentResIdKey = "content_resid";
    public static final String contentTextKey = "content_text";
}
