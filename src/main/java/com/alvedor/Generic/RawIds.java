/*
 * Four named int constants, 0x7f060000 through 0x7f060003, one per entry in name order.
 */
package com.alvedor.Generic;

public final class RawIds {
    public static final int asr_beep = 0x7f060000;
    public static final int beep = 0x7f060001;
    public static final int sorry_en = 0x7f060002;
    public static final int sorry_es = 0x7f060003;
}
