/*
 * Gives four names consecutive int identifiers, 2131099648 through 2131099651.
 */
package com.lanlarex.Generic;

public final class RawRes {
    public final static int asr_beep = 2131099648;
    public final static int beep = 2131099649;
    public final static int sorry_en = 2131099650;
    public final static int sorry_es = 2131099651;
}
