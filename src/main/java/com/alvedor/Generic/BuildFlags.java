/*
 * Holds a single compile-time boolean constant, enabled, set to true.
 */
package com.alvedor.Generic;

public final class BuildFlags {
    public static final boolean enabled = true;
}
