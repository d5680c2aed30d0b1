/*
 * Holds one upper bound for codes, maxCodeLimit, set to 80000.
 */
package com.jalnetec.app.atlasbook;

public final class CodeLimits {

    public static final int maxCodeLimit = 80000;

}
