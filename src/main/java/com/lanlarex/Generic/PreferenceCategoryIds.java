/*
 * Maps seven preference category names to int ids, consecutive from 0x7f050000 to 0x7f050006 in
 * alphabetical order.
 */
package com.lanlarex.Generic;

public final class PreferenceCategoryIds {
  public static final int advanced = 0x7f050000;
  public static final int audio = 0x7f050001;
  public static final int display = 0x7f050002;
  public static final int navigation = 0x7f050003;
  public static final int preference = 0x7f050004;
  public static final int regional = 0x7f050005;
  public static final int speed_limits = 0x7f050006;
}
