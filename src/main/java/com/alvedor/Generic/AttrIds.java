/*
 * Maps custom attribute names to int values, grouped under comments by view. StyleableIds repeats
 * these values as literals in its per-view arrays, so the two files must change together. The
 * values run from 0x7f010000 to 0x7f01001e, each used once, but they are listed by group rather
 * than by value.
 */
package com.alvedor.Generic;

public final class AttrIds {
  // From MapView
  public static final int zoom_widget = 0x7f010000;
  public static final int is_background = 0x7f010001;
  public static final int traffic_view = 0x7f010002;
  public static final int draggable = 0x7f010003;
  public static final int parent_width = 0x7f010004;
  public static final int parent_height = 0x7f010005;
  public static final int is_draggable = 0x7f010006;
  public static final int map_mode = 0x7f010007;
  // From WeavableTextView
  public static final int param_1st = 0x7f01000d;
  public static final int param_2nd = 0x7f01000e;
  public static final int param_3rd = 0x7f01000f;
  public static final int param_4th = 0x7f010010;
  public static final int is_3dimensional = 0x7f010011;
  public static final int LocWizardType = 0x7f010012;
  // From Tray
  public static final int animationDuration = 0x7f010013;
  public static final int position = 0x7f010014;
  public static final int handle = 0x7f010015;
  public static final int content = 0x7f010016;
  public static final int weight = 0x7f010017;
  public static final int openedHandle = 0x7f010018;
  public static final int closedHandle = 0x7f010019;
  // From CustomLink
  public static final int linkType = 0x7f01001a;
  // From CustomLinkGroup
  public static final int textValue = 0x7f01001b;
  public static final int value = 0x7f01001c;
  public static final int link = 0x7f01001d;
  /**
   * textSize's value is the single entry of StyleableIds.NextTurnView. character_num through
   * center_if_not_fill_horizontal (0x7f010008 to 0x7f01000c) make up StyleableIds.AutoTextView.
   */
  public static final int textSize = 0x7f01001e;
  public static final int character_num = 0x7f010008;
  public static final int round_time = 0x7f010009;
  public static final int period = 0x7f01000a;
  public static final int overflow = 0x7f01000b;
  public static final int center_if_not_fill_horizontal = 0x7f01000c;
}
