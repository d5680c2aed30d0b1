/*
 * Four int constants, 2131099648 to 2131099651, one apart in name order.
 */
package com.jalnetec.app.atlasbook;

public final class Raw
{

  public static final int asr_beep = 2131099648;

  public static final int beep = 2131099649;

  public static final int sorry_en = 2131099650;

  public static final int sorry_es = 2131099651;
}
