/*
 * Four constants, asr_beep through sorry_es, valued consecutively from 2131099648 to 2131099651.
 */
package com.alvedor.SCHI535;

public final class RawRes { 

	public static final int asr_beep = 2131099648;
	public static final int beep = 2131099649;
	public static final int sorry_en = 2131099650;
	public static final int sorry_es = 2131099651;

}
