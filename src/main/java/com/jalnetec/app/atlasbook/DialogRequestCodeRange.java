/*
 * Bounds the inclusive 2000–2999 block, just above LowRequestCodeRange's 1000–1999.
 */
package com.jalnetec.app.atlasbook;

/**
 * Request code range (2000-2999).
 */
public final class DialogRequestCodeRange {
    public static final int dialogRangeStart = 2000;
    public static final int dialogRangeEnd = 2999;

}
