/*
 * Bounds the inclusive 1000–1999 block, just below DialogRequestCodeRange's 2000–2999.
 */
package com.jalnetec.app.atlasbook;

/**
 * Request code range (1000-1999).
 */
public final class LowRequestCodeRange {
    public static final int rangeStart = 1000;
    public static final int rangeEnd = 1999;

}
