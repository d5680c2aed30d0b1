package com.jalnetec.app.atlasbook;

/**
 * Result code limit.
 */
public final class ResultCodeLimit {
    /**
     * 899 is below every code block here, all of which start at 1000 or higher.
     */
    public static final int maxResultCode = 899;

}
