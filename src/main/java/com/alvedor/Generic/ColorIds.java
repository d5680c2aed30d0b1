/*
 * Maps 73 color names to int ids, covering 0x7f090000 through 0x7f090048 with each value used
 * once. Most entries follow id order, but a few runs are listed out of order, so a color is
 * identified by its value and not by its position here.
 */
package com.alvedor.Generic;

public final class ColorIds {
  /**
   * The eden_ names are not contiguous: eden_light is 0x7f090000, the green shades are 0x7f090004
   * to 0x7f090006, eden_dark is 0x7f090007, eden_red is 0x7f090008 and eden_gray is 0x7f09000b.
   */
  public static final int eden_light = 0x7f090000;
  public static final int off_white_carousel_bg = 0x7f090001;
  public static final int carousel_title = 0x7f090002;
  public static final int blue_sky = 0x7f090003;
  public static final int eden_light_green = 0x7f090004;
  public static final int eden_green = 0x7f090005;
  public static final int eden_dark_green = 0x7f090006;
  public static final int eden_dark = 0x7f090007;
  public static final int eden_red = 0x7f090008;
  public static final int translucent_white = 0x7f090009;
  public static final int solid_blue = 0x7f09000a;
  public static final int eden_gray = 0x7f09000b;
  /**
   * dark_gray through dark_gray7 take the consecutive ids 0x7f09000c to 0x7f090012, and
   * dark_gray_read_msgitem follows at 0x7f090013.
   */
  public static final int dark_gray = 0x7f09000c;
  public static final int dark_gray2 = 0x7f09000d;
  public static final int dark_gray3 = 0x7f09000e;
  public static final int dark_gray4 = 0x7f09000f;
  public static final int dark_gray5 = 0x7f090010;
  public static final int dark_gray6 = 0x7f090011;
  public static final int dark_gray7 = 0x7f090012;
  public static final int dark_gray_read_msgitem = 0x7f090013;
  public static final int light_gray = 0x7f090014;
  public static final int light_gray2 = 0x7f090015;
  public static final int light_gray3 = 0x7f090016;
  /**
   * black (0x7f090017) and pure_black (0x7f09001b) are separate entries with separate ids.
   */
  public static final int black = 0x7f090017;
  public static final int green_tint = 0x7f090018;
  public static final int red = 0x7f090019;
  public static final int blue_link = 0x7f09001a;
  public static final int pure_black = 0x7f09001b;
  public static final int transparent_black = 0x7f09001c;
  public static final int transparent_dark_black = 0x7f09001d;
  /**
   * These four count down: near_color 0x7f090021, gray 0x7f090020, white 0x7f09001f, then
   * description_text_color_in_focuse 0x7f09001e.
   */
  public static final int near_color = 0x7f090021;
  public static final int gray = 0x7f090020;
  public static final int white = 0x7f09001f;
  public static final int description_text_color_in_focuse = 0x7f09001e;
  public static final int navigator_border = 0x7f090022;
  public static final int navigator_translucent_cover = 0x7f090023;
  public static final int navigator_navview_bg = 0x7f090024;
  public static final int navigator_gps_alert_bg = 0x7f090025;
  public static final int navigator_incident_bg = 0x7f090026;
  public static final int title_color = 0x7f090027;
  public static final int map_bg_tile_color = 0x7f090028;
  public static final int category_color = 0x7f090029;
  public static final int high_light_color = 0x7f09002a;
  public static final int startup_background_color = 0x7f09002b;
  public static final int premiumPOI_bg_color = 0x7f09002c;
  public static final int tagline_text_color = 0x7f09002d;
  public static final int secondline_text_color = 0x7f09002e;
  public static final int gps_error_stroke_color = 0x7f09002f;
  public static final int counter_background_color = 0x7f090030;
  public static final int notification_text = 0x7f090031;
  public static final int no_gps_bg = 0x7f090032;
  public static final int rta_gray_bgr = 0x7f090033;
  public static final int flat_backrounds1 = 0x7f090034;
  public static final int flat_backrounds2 = 0x7f090035;
  public static final int context_font_color = 0x7f090036;
  public static final int rta_list_bgr_color = 0x7f090037;
  public static final int rta_light_bgr_color = 0x7f090038;
  public static final int grey_start = 0x7f090039;
  public static final int grey_end = 0x7f09003a;
  /**
   * red_focuce_end (0x7f09003d) is listed before red_focuce_center (0x7f09003c).
   */
  public static final int red_focuce_start = 0x7f09003b;
  public static final int red_focuce_end = 0x7f09003d;
  public static final int red_focuce_center = 0x7f09003c;
  public static final int red_start_end = 0x7f09003e;
  public static final int red_center = 0x7f09003f;
  public static final int red_border = 0x7f090040;
  public static final int grey_border = 0x7f090041;
  public static final int hint_gray = 0x7f090042;
  /**
   * This run goes 0x7f090046, 0x7f090047, then down through 0x7f090045 and 0x7f090044 to
   * font_color_gray at 0x7f090043. default_text_color closes the range at 0x7f090048.
   */
  public static final int link_blue_light = 0x7f090046;
  public static final int link_blue = 0x7f090047;
  public static final int gray_dialog = 0x7f090045;
  public static final int gray_no_transparency = 0x7f090044;
  public static final int font_color_gray = 0x7f090043;
  public static final int default_text_color = 0x7f090048;
}
