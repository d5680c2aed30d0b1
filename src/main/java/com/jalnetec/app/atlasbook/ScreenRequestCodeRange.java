/*
 * Bounds the inclusive 3000–3999 block, just below MapActivityCodes' 4000s.
 */
package com.jalnetec.app.atlasbook;

/**
 * Request code range (3000-3999).
 */
public final class ScreenRequestCodeRange {
    public static final int screenRangeStart = 3000;
    public static final int screenRangeEnd = 3999;

}
