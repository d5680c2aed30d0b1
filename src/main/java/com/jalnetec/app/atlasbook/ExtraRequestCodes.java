/*
 * Reserves request codes 50041 to 50050; the alias holds the same value as the base.
 */
package com.jalnetec.app.atlasbook;

public final class ExtraRequestCodes {

    public static final int extraCodeBase = 50041;

    public static final int extraCodeEnd = 50050;

    public static final int extraCodeBaseAlias = extraCodeBase;

}
