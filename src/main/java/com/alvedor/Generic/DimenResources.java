/*
 * Holds a flat table of named int constants and nothing else: no methods, no instance fields, no
 * logic. Every field is public static final and set from a literal, so each is a compile-time
 * constant that javac copies into any class that reads it; a changed value here reaches those
 * readers only after they are recompiled too. The 283 values are pairwise distinct and together
 * fill the contiguous range 2131427328 to 2131427610 with no gaps, even though the declarations
 * are not in numeric order, so each value maps back to exactly one name.
 */
package com.alvedor.Generic;

/**
 * Declared final so it cannot be subclassed; with no explicit constructor it still gets the
 * implicit public no-argument one, but an instance carries no state, so reads go through the class
 * name. Because every field is a constant expression, each may also serve as a switch case label,
 * and since no two values are equal, any set of them can share one switch without a
 * duplicate-label error.
 */
public final class DimenResources
{

  /**
   * Fields from here through poi_name_width_land fill offsets 16 to 90 above the lowest value
   * 2131427328: 75 values for 75 declarations. For example, 2131427345 minus 2131427328 gives
   * offset 17 for this line, the next line sits at 18, and the line after drops back to 16.
   */
  public static final int content_margin = 2131427345;
  public static final int content_margin_small = 2131427346;
  public static final int multichoice_dialog_items_font_size = 2131427344;
  public static final int find_view_distance_height = 2131427347;
  public static final int find_view_line_margin = 2131427348;
  public static final int find_view_left_padding = 2131427349;
  public static final int title_left_padding = 2131427350;
  public static final int title_height = 2131427351;
  public static final int suggest_list_item_height = 2131427352;
  public static final int message_list_item_height = 2131427353;
  public static final int list_item_height = 2131427354;
  public static final int left_right_arrow_width = 2131427355;
  public static final int content_right_padding = 2131427356;
  /**
   * Declaration order and numeric order part here: pref_button_margin holds 2131427358 while
   * title_white_line_height below holds 2131427357. Code built on these fields must not assume
   * that values rise with their position in the file.
   */
  public static final int pref_button_margin = 2131427358;
  public static final int title_white_line_height = 2131427357;
  public static final int pref_button_height = 2131427359;
  public static final int pref_button_width = 2131427360;
  public static final int nav_progress_bar_width = 2131427361;
  public static final int find_view_top_margin = 2131427362;
  public static final int route_options_save_button_height = 2131427363;
  public static final int detour_around_road_padding_left = 2131427364;
  public static final int rta_vertical_margin = 2131427365;
  public static final int rta_horizontal_margin = 2131427366;
  public static final int carousel_round_btn_inset = 2131427367;
  public static final int asr_btn_inset = 2131427368;
  public static final int page_button_height = 2131427369;
  public static final int spinner_height = 2131427370;
  public static final int button_bar_height = 2131427371;
  public static final int button_bar_icon_size = 2131427372;
  public static final int map_button_size = 2131427373;
  public static final int font_size_gallery_caption = 2131427374;
  public static final int font_size_delay_info = 2131427375;
  public static final int carousel_header_margin = 2131427376;
  public static final int main_ssb_height = 2131427377;
  public static final int near_font_size = 2131427378;
  public static final int near_font_size_landscape = 2131427379;
  public static final int main_bb_height = 2131427380;
  public static final int main_btn_icon_height = 2131427381;
  public static final int ratingbar_margin = 2131427382;
  public static final int ratingbar_land_margin = 2131427383;
  public static final int carousel_arrow_margin_edge = 2131427384;
  public static final int carousel_arrow_margin_flipper = 2131427385;
  public static final int detail_view_font_size_large = 2131427386;
  public static final int detail_view_content_margin = 2131427387;
  public static final int detail_view_land_content_margin = 2131427388;
  public static final int go_btn_padding = 2131427389;
  public static final int go_btn_left_right_margin = 2131427390;
  public static final int go_btn_top_margin = 2131427391;
  public static final int go_btn_bottom_margin = 2131427392;
  /**
   * btn_text_size_mid takes 2131427396, ahead of the three go_btn values below that hold
   * 2131427393 to 2131427395. The run stays gapless because rta_dark_divider_height then continues
   * at 2131427397.
   */
  public static final int btn_text_size_mid = 2131427396;
  public static final int go_btn_text_size = 2131427393;
  public static final int go_btn_text_size_small = 2131427394;
  public static final int go_btn_width_land = 2131427395;
  public static final int rta_dark_divider_height = 2131427397;
  public static final int ssb_field_height_default = 2131427398;
  public static final int ssb_field_height_rta = 2131427399;
  public static final int rta_ssb_field_height = 2131427400;
  public static final int ssb_exact_height = 2131427401;
  public static final int dialog_content_margin = 2131427402;
  public static final int dialog_list_content_margin = 2131427403;
  public static final int dialog_message_margin = 2131427404;
  public static final int progress_spinner_small_size = 2131427405;
  public static final int poi_image_detail_width = 2131427406;
  public static final int poi_image_detail_height = 2131427407;
  public static final int poi_image_list_width = 2131427408;
  public static final int poi_image_list_height = 2131427409;
  public static final int search_nonSSB_height = 2131427410;
  public static final int map_overlays_top_margin = 2131427411;
  /**
   * The two carousel_arrow values, 2131427417 and 2131427418, are the top of this run. The five
   * lines after them count back down from 2131427416 to 2131427412, which closes offsets 16 to 90
   * without a hole.
   */
  public static final int carousel_arrow_size = 2131427417;
  public static final int carousel_arrow_margin = 2131427418;
  public static final int poi_between_icon_and_text = 2131427414;
  public static final int optin_preoffer_item_horizontal_margin = 2131427415;
  public static final int optin_preoffer_item_vertical_margin = 2131427416;
  public static final int rts_checkbox_margin_bottom = 2131427413;
  public static final int poi_name_width_land = 2131427412;
  /**
   * A second block, offsets 131 to 146 (2131427459 to 2131427474), begins here. The main_grid_port
   * lines take its top five values, 2131427470 to 2131427474, and the carousel_port lines below
   * fill 2131427464 to 2131427469.
   */
  public static final int tcs_logo_padding = 2131427459;
  public static final int main_port_ssb_space_height = 2131427461;
  public static final int main_port_title_height = 2131427460;
  public static final int main_port_ssb_height = 2131427462;
  public static final int main_port_location_height = 2131427463;
  public static final int main_grid_port_top_margin = 2131427471;
  public static final int main_grid_port_height = 2131427470;
  public static final int main_grid_port_side_margin = 2131427472;
  public static final int main_grid_port_ver_space = 2131427473;
  public static final int main_grid_port_hor_space = 2131427474;
  public static final int carousel_port_height = 2131427464;
  public static final int carousel_port_width = 2131427465;
  public static final int carousel_port_top_margin = 2131427466;
  public static final int carousel_port_side_margin = 2131427467;
  public static final int carousel_port_pad_top = 2131427468;
  public static final int carousel_port_pad_bottom = 2131427469;
  /**
   * Holds the lowest value in the class, 2131427328, which is offset 0. The font_size fields claim
   * offsets 0 through 15, but they are scattered: the five lines starting here take 0 to 4,
   * font_size_large_bold_fnt takes 10, and the rest appear later with values 2131427333 to
   * 2131427343.
   */
  public static final int font_size_mini_fnt = 2131427328;
  public static final int font_size_very_small_fnt = 2131427329;
  public static final int font_size_small_fnt = 2131427330;
  public static final int font_size_small_fnt_details = 2131427331;
  public static final int font_size_med_fnt_bold = 2131427332;
  public static final int font_size_large_bold_fnt = 2131427338;
  /**
   * Holds 2131427500, the top of the span 2131427475 to 2131427500. The carousel and
   * main_grid/main_griditem lines that follow fill that span in order, and
   * carousel_port_min_height at 2131427475 is its bottom even though it is declared third.
   */
  public static final int font_size_mainview_grid = 2131427500;
  public static final int carousel_indicator_height = 2131427476;
  public static final int carousel_indicator_width = 2131427477;
  public static final int carousel_port_min_height = 2131427475;
  public static final int carousel_land_height = 2131427478;
  public static final int carousel_land_width = 2131427479;
  public static final int carousel_land_top_margin = 2131427480;
  public static final int carousel_land_left_margin = 2131427481;
  public static final int carousel_land_pad_top = 2131427482;
  public static final int carousel_land_pad_bottom = 2131427483;
  public static final int carousel_land_min_height = 2131427484;
  public static final int main_grid_land_right_margin = 2131427485;
  public static final int main_grid_land_ver_space = 2131427486;
  public static final int main_grid_land_hor_space = 2131427487;
  public static final int main_griditem_port_height = 2131427488;
  public static final int main_griditem_port_width = 2131427489;
  public static final int main_griditem_port_img_height = 2131427490;
  public static final int main_griditem_port_img_top_margin = 2131427491;
  public static final int main_griditem_port_img_width = 2131427492;
  public static final int main_griditem_port_text_bottom_margin = 2131427493;
  public static final int main_griditem_land_height = 2131427494;
  public static final int main_griditem_land_width = 2131427495;
  public static final int main_griditem_land_img_height = 2131427496;
  public static final int main_griditem_land_img_top_margin = 2131427497;
  public static final int main_griditem_land_img_width = 2131427498;
  public static final int main_griditem_land_text_bottom_margin = 2131427499;
  /**
   * The next twelve lines share offsets 173 to 184. carousel_item_height holds the lowest,
   * 2131427501, and carousel_weather_text_top_margin the highest, 2131427512.
   * font_size_carousel_weather_large sits at 2131427507, between the rating bar value and the
   * weather image values.
   */
  public static final int font_size_mainview_carousel = 2131427505;
  public static final int carousel_title_top_margin = 2131427502;
  public static final int carousel_title_bottom_margin = 2131427503;
  public static final int font_size_carousel_title = 2131427504;
  public static final int carousel_item_height = 2131427501;
  public static final int carousel_rating_bar_height = 2131427506;
  public static final int carousel_weather_img_height = 2131427508;
  public static final int carousel_weather_img_width = 2131427509;
  public static final int carousel_weather_img_top_margin = 2131427510;
  public static final int carousel_weather_img_right_margin = 2131427511;
  public static final int carousel_weather_text_top_margin = 2131427512;
  public static final int font_size_carousel_weather_large = 2131427507;
  /**
   * These five lines and the next three fill the remaining low offsets 5 to 9, 11, 12 and 15.
   * Offsets 13 and 14 are held further down by the two font_size_nav_current_road fields.
   */
  public static final int font_size_content_fnt = 2131427334;
  public static final int font_size_content_fnt_bold = 2131427335;
  public static final int font_size_desc_fnt = 2131427333;
  public static final int font_size_title_fnt = 2131427336;
  public static final int font_size_title_fnt_bold = 2131427337;
  public static final int font_size_weather_fnt = 2131427339;
  public static final int font_size_single_search = 2131427340;
  public static final int font_size_extra_large_fnt = 2131427343;
  /**
   * From here the values run mostly downward, from bottom_padding at 2131427458 to
   * font_size_route_list_arrow at 2131427445, covering offsets 117 to 130. There are small local
   * swaps within the run, such as route_detail at 2131427453 declared after routedistance at
   * 2131427455.
   */
  public static final int bottom_padding = 2131427458;
  public static final int top_padding = 2131427457;
  public static final int font_size_bubble_name = 2131427456;
  public static final int font_size_destination_name = 2131427452;
  public static final int font_size_routetime = 2131427454;
  public static final int font_size_routedistance = 2131427455;
  public static final int font_size_route_detail = 2131427453;
  public static final int font_size_route_list_header_directive = 2131427450;
  public static final int font_size_route_list_header_street_name = 2131427451;
  public static final int font_size_route_list_exit_number = 2131427448;
  public static final int font_size_route_list_delay_info = 2131427449;
  public static final int font_size_route_list_distance = 2131427446;
  public static final int font_size_route_list_street_name = 2131427447;
  public static final int font_size_route_list_arrow = 2131427445;
  /**
   * The footer font sizes take 2131427434 to 2131427444 in a shuffled order; for example,
   * current_speed_unit ends in 436 and is declared ahead of current_speed, which ends in 435.
   * Together with the header and dashboard lines below, these lines close offsets 91 to 116.
   */
  public static final int font_size_footer_nav_current_speed_unit = 2131427436;
  public static final int font_size_footer_nav_current_speed = 2131427435;
  public static final int font_size_footer_nav_direction = 2131427434;
  public static final int font_size_footer_nav_remain_time_unit = 2131427440;
  public static final int font_size_footer_nav_remain_time = 2131427439;
  public static final int font_size_footer_nav_current_road = 2131427438;
  public static final int font_size_footer_lane_gudiance = 2131427437;
  public static final int font_size_footer_nav_distance_unit = 2131427442;
  public static final int font_size_footer_nav_distance = 2131427441;
  public static final int font_size_footer_lane_guidance_arrow_port = 2131427443;
  public static final int font_size_footer_lane_guidance_arrow_land = 2131427444;
  /**
   * The header and dashboard font sizes run strictly upward, one per line, from 2131427419 to
   * 2131427433, which is offsets 91 to 105.
   */
  public static final int font_size_header_nav_current_road = 2131427419;
  public static final int font_size_header_nav_current_sec_road = 2131427420;
  public static final int font_size_header_nav_next_turn_dis = 2131427421;
  public static final int font_size_header_nav_next_turn_unit = 2131427422;
  public static final int font_size_header_nav_stack_turn = 2131427423;
  public static final int font_size_header_lane_guidance_arrow = 2131427424;
  public static final int font_size_header_stack_arrow = 2131427425;
  public static final int font_size_header_sar_turn = 2131427426;
  public static final int font_size_header_sar_turn_dis = 2131427427;
  public static final int font_size_header_sar_turn_unit = 2131427428;
  public static final int font_size_dashboard_road_dis = 2131427429;
  public static final int font_size_dashboard_road_unit = 2131427430;
  public static final int font_size_dashboard_lane_guidance_arrow = 2131427431;
  public static final int font_size_dashboard_stack_arrow = 2131427432;
  public static final int font_size_dashboard_stack = 2131427433;
  /**
   * From here to the end, the navigation_ and rts_ fields cover 2131427513 to 2131427610, offsets
   * 185 to 282. The order within the first part is irregular: this line holds 2131427514, the two
   * routeinfo line heights that follow jump to 2131427565 and 2131427566, and
   * navigation_footer_speedinfo_speed_margintop at 2131427513 is the bottom of the block.
   */
  public static final int navigation_footer_height = 2131427514;
  public static final int navigation_fps_margin = 2131427539;
  public static final int navigation_footer_routeinfo_height_line1 = 2131427565;
  public static final int navigation_footer_routeinfo_height_line2 = 2131427566;
  public static final int navigation_header_title = 2131427515;
  public static final int navigation_footer_speedinfo_speed_margintop = 2131427513;
  public static final int navigation_nextturn = 2131427518;
  public static final int navigation_nextturn_sar = 2131427520;
  public static final int navigation_nextturn_height = 2131427519;
  public static final int navigation_nextturn_height_sar = 2131427521;
  public static final int navigation_nextturn_height_lg = 2131427523;
  public static final int navigation_nextturn_lg = 2131427522;
  public static final int navigation_stackturn = 2131427524;
  public static final int navigation_dashboard1_height = 2131427525;
  public static final int navigation_dashboard2_height = 2131427526;
  public static final int navigation_dashboard3_height = 2131427527;
  public static final int navigation_dashboard_land_height = 2131427528;
  public static final int navigation_new_dashboard1_height = 2131427529;
  public static final int navigation_new_dashboard2_height = 2131427530;
  public static final int navigation_new_dashboard3_height = 2131427531;
  public static final int navigation_new_dashboard_land_height = 2131427532;
  public static final int navigation_new_dashboard1_width = 2131427533;
  public static final int navigation_sar_lane_guidance_height_p = 2131427534;
  public static final int navigation_sar_lane_guidance_height_l = 2131427535;
  public static final int navigation_sar_lane_guidance_distance_width = 2131427536;
  public static final int navigation_sar_lane_guidance_margin_top = 2131427538;
  public static final int navigation_nextturn_distance_width = 2131427537;
  /**
   * The footer lines from here through speedinfo_speed_margintop_bottomhalf span 2131427549 to
   * 2131427564. Within them, the ped_p and ped_l width and height pairs sit above the plain _l and
   * _p pairs, at 2131427561 to 2131427564 against 2131427557 to 2131427560.
   */
  public static final int navigation_footer_margin = 2131427549;
  public static final int navigation_footer_roadname_top_margin = 2131427551;
  public static final int navigation_footer_routeinfo_width_ped_p = 2131427561;
  public static final int navigation_footer_routeinfo_height_ped_p = 2131427562;
  public static final int navigation_footer_routeinfo_width_ped_l = 2131427563;
  public static final int navigation_footer_routeinfo_height_ped_l = 2131427564;
  public static final int navigation_footer_routeinfo_width_l = 2131427559;
  public static final int navigation_footer_routeinfo_height_l = 2131427560;
  public static final int navigation_footer_routeinfo_width_p = 2131427557;
  public static final int navigation_footer_routeinfo_height_p = 2131427558;
  public static final int navigation_footer_routename_margin = 2131427550;
  public static final int navigation_footer_vert_button_padding_land = 2131427552;
  public static final int navigation_footer_vert_button_padding_port = 2131427553;
  public static final int navigation_footer_speedinfo_width = 2131427554;
  public static final int navigation_footer_speedinfo_height = 2131427555;
  public static final int navigation_footer_speedinfo_speed_margintop_bottomhalf = 2131427556;
  public static final int navigation_footer_remaining_time_margin = 2131427569;
  public static final int navigation_header_title_height = 2131427570;
  public static final int navigation_footer_speedlimit_width = 2131427567;
  public static final int navigation_footer_speedlimit_height = 2131427568;
  public static final int navigation_header_sar_turn_margin = 2131427576;
  public static final int navigation_nextturn_width_sar = 2131427571;
  public static final int navigation_stack_width = 2131427572;
  public static final int navigation_stack_height = 2131427573;
  public static final int navigation_dashboard_margin_bottom = 2131427574;
  /**
   * navigation_header_left_padding (2131427517) and navigation_header_sec_title (2131427516) fill
   * the two slots left between navigation_header_title at 2131427515 and navigation_nextturn at
   * 2131427518.
   */
  public static final int navigation_header_left_padding = 2131427517;
  public static final int navigation_footer_left_padding = 2131427577;
  public static final int navigation_header_sec_title = 2131427516;
  public static final int navigation_alert_margin_to_sar = 2131427544;
  public static final int navigation_alert_margin_to_sar_land = 2131427575;
  public static final int navigation_alert_top_icon_padding = 2131427545;
  public static final int navigation_alert_margin_top = 2131427540;
  public static final int navigation_alert_margin_top_dashbord_port = 2131427541;
  public static final int navigation_alert_margin_top_dashbord_land = 2131427542;
  public static final int navigation_alert_margin_right = 2131427543;
  public static final int navigation_alert_height = 2131427546;
  /**
   * These two hold 2131427341 and 2131427342, offsets 13 and 14. They complete the low font_size
   * range 0 to 15, even though they are declared among the navigation fields.
   */
  public static final int font_size_nav_current_road = 2131427341;
  public static final int font_size_nav_current_road_new = 2131427342;
  public static final int navigation_alert_width = 2131427547;
  public static final int navigation_screen_footer_height = 2131427548;
  /**
   * From navigation_trip_summary_traffic at 2131427578, the values rise by exactly one per line to
   * the end of the class. Because the whole range 2131427328 to 2131427610 is occupied, any
   * further literal inside it would duplicate an existing constant.
   */
  public static final int navigation_trip_summary_traffic = 2131427578;
  public static final int navigation_footer_routeinfo_traffic_l = 2131427579;
  public static final int navigation_footer_routeinfo_traffic_p = 2131427580;
  public static final int navigation_footer_speedlimit_sz_height = 2131427581;
  public static final int navigation_footer_pedestrian_unit_margin = 2131427582;
  public static final int navigation_route_list_delaybar_hit_area_height = 2131427583;
  public static final int navigation_route_list_delaybar_height = 2131427584;
  public static final int navigation_route_list_delaybar_width = 2131427585;
  public static final int navigation_route_list_incident_icon_margin_left = 2131427586;
  public static final int navigation_route_list_header_height = 2131427587;
  public static final int navigation_route_list_direction_height = 2131427588;
  public static final int navigation_route_list_direction_width = 2131427589;
  /**
   * The rts_ fields continue the one-per-line rise with twenty consecutive values, 2131427590 to
   * 2131427609, before the final navigation field.
   */
  public static final int rts_header_height = 2131427590;
  public static final int rts_button_width = 2131427591;
  public static final int rts_3button_width = 2131427592;
  public static final int rts_tab_header_height_p = 2131427593;
  public static final int rts_tab_header_width_l = 2131427594;
  public static final int rts_route_detail_height_min = 2131427595;
  public static final int rts_route_detail_height_max = 2131427596;
  public static final int rts_footer_height_p = 2131427597;
  public static final int rts_icon_size_small = 2131427598;
  public static final int rts_destination_name_marginleft = 2131427599;
  public static final int rts_route_switcher_text_margintop = 2131427600;
  public static final int rts_start_button_margintop = 2131427601;
  public static final int rts_options_button_margintop = 2131427602;
  public static final int rts_tab_divider_size = 2131427603;
  public static final int rts_route_traffic_img_width = 2131427604;
  public static final int rts_route_traffic_img_height = 2131427605;
  public static final int rts_zoom_level_seek_bar_marginbottom = 2131427606;
  public static final int rts_zoom_level_seek_bar_marginright = 2131427607;
  public static final int rts_bubble_width = 2131427608;
  public static final int rts_bubble_height = 2131427609;
  /**
   * Holds 2131427610, the highest value, at offset 282. With the lowest value at 2131427328, the
   * span is 283 values, matching the 283 fields. Every value stays below Integer.MAX_VALUE
   * (2147483647), so none of these literals overflows into a negative int.
   */
  public static final int navigation_alert_horizon_then = 2131427610;
}
