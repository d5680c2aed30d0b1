/*
 * Maps 21 animation names to int ids, which take consecutive values from 0x7f040000 to 0x7f040014
 * in the listed order, and that order is alphabetical. Most names come in in/out or left/right
 * pairs with adjacent ids, such as fade_in 0x7f040001 and fade_out 0x7f040002.
 * auto_dismiss_alpha_animation, shake and shake_cycle stand alone.
 */
package com.alvedor.Generic;

public final class AnimationIds {
  public static final int auto_dismiss_alpha_animation = 0x7f040000;
  public static final int fade_in = 0x7f040001;
  public static final int fade_out = 0x7f040002;
  public static final int nav_slide_in_left = 0x7f040003;
  public static final int nav_slide_in_right = 0x7f040004;
  public static final int nav_slide_out_left = 0x7f040005;
  public static final int nav_slide_out_right = 0x7f040006;
  public static final int rotate_in = 0x7f040007;
  public static final int rotate_out = 0x7f040008;
  public static final int scale_in = 0x7f040009;
  public static final int scale_out = 0x7f04000a;
  public static final int shake = 0x7f04000b;
  public static final int shake_cycle = 0x7f04000c;
  public static final int slide_in_left = 0x7f04000d;
  public static final int slide_in_right = 0x7f04000e;
  public static final int slide_out_left = 0x7f04000f;
  public static final int slide_out_right = 0x7f040010;
  public static final int translucent_in = 0x7f040011;
  public static final int translucent_out = 0x7f040012;
  public static final int turn_left = 0x7f040013;
  public static final int turn_right = 0x7f040014;
}
