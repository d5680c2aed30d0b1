/*
 * Holds a flat table of named int constants for the package com.alvedor.SCHI535, one public static
 * final field per name, plus an empty constructor and no methods. Nothing here runs logic or keeps
 * mutable state, so there is no call order to respect: other code reads a value as Dimen.name.
 * Because every field is a compile-time constant, the Java compiler copies each value into the
 * classes that use it. The names cluster by shared prefixes such as carousel_, font_size_,
 * main_grid_, navigation_ and rts_. They are listed in name order, not value order.
 */
package com.alvedor.SCHI535;

/**
 * Being final with only static members, the class cannot be subclassed, and every value is reached
 * through the class name rather than through an object.
 */
public final class Dimen {
    /**
     * The initializer is a constant expression of type int, so this field and each one below is a
     * constant variable. A use such as Dimen.asr_btn_inset in another class is replaced by the
     * literal at compile time, and the name may appear in switch case labels or annotation
     * elements. A changed value therefore reaches a user only after that user is recompiled too.
     */
    public static final int asr_btn_inset=0x7f0b0028;
    /**
     * Fields follow name order, not value order: asr_btn_inset holds 0x7f0b0028, while
     * bottom_padding, the next name, holds 0x7f0b0082. To find a name from a value, search for the
     * value; its position in the list gives no hint.
     */
    public static final int bottom_padding=0x7f0b0082;
    public static final int btn_text_size_mid=0x7f0b0044;
    public static final int button_bar_height=0x7f0b002b;
    public static final int button_bar_icon_size=0x7f0b002c;
    /**
     * A shared name prefix says nothing about nearness of values. carousel_arrow_margin holds
     * 0x7f0b005a, yet carousel_arrow_margin_edge and carousel_arrow_margin_flipper, listed right
     * after it, hold 0x7f0b0038 and 0x7f0b0039.
     */
    public static final int carousel_arrow_margin=0x7f0b005a;
    public static final int carousel_arrow_margin_edge=0x7f0b0038;
    public static final int carousel_arrow_margin_flipper=0x7f0b0039;
    public static final int carousel_arrow_size=0x7f0b0059;
    public static final int carousel_header_margin=0x7f0b0030;
    public static final int carousel_indicator_height=0x7f0b0094;
    public static final int carousel_indicator_width=0x7f0b0095;
    public static final int carousel_item_height=0x7f0b00ad;
    /**
     * The seven carousel_land_ fields take the consecutive values 0x7f0b0096 through 0x7f0b009c,
     * but not in listed order. The sequence is height 0096, width 0097, top_margin 0098,
     * left_margin 0099, pad_top 009a, pad_bottom 009b and min_height 009c. Moving a line within
     * the list leaves every value unchanged.
     */
    public static final int carousel_land_height=0x7f0b0096;
    public static final int carousel_land_left_margin=0x7f0b0099;
    public static final int carousel_land_min_height=0x7f0b009c;
    public static final int carousel_land_pad_bottom=0x7f0b009b;
    public static final int carousel_land_pad_top=0x7f0b009a;
    public static final int carousel_land_top_margin=0x7f0b0098;
    public static final int carousel_land_width=0x7f0b0097;
    /**
     * The carousel_port_ fields run height 0x7f0b0088, width 0089, top_margin 008a, side_margin
     * 008b, pad_top 008c and pad_bottom 008d. min_height breaks the run at 0x7f0b0093. The land
     * set above has left_margin where this set has side_margin, so the two sets do not pair name
     * for name.
     */
    public static final int carousel_port_height=0x7f0b0088;
    public static final int carousel_port_min_height=0x7f0b0093;
    public static final int carousel_port_pad_bottom=0x7f0b008d;
    public static final int carousel_port_pad_top=0x7f0b008c;
    public static final int carousel_port_side_margin=0x7f0b008b;
    public static final int carousel_port_top_margin=0x7f0b008a;
    public static final int carousel_port_width=0x7f0b0089;
    public static final int carousel_rating_bar_height=0x7f0b00b2;
    public static final int carousel_round_btn_inset=0x7f0b0027;
    public static final int carousel_title_bottom_margin=0x7f0b00af;
    public static final int carousel_title_top_margin=0x7f0b00ae;
    public static final int carousel_weather_img_height=0x7f0b00b4;
    public static final int carousel_weather_img_right_margin=0x7f0b00b7;
    public static final int carousel_weather_img_top_margin=0x7f0b00b6;
    public static final int carousel_weather_img_width=0x7f0b00b5;
    public static final int carousel_weather_text_top_margin=0x7f0b00b8;
    public static final int content_margin=0x7f0b0011;
    public static final int content_margin_small=0x7f0b0012;
    public static final int content_right_padding=0x7f0b001c;
    public static final int detail_view_content_margin=0x7f0b003b;
    public static final int detail_view_font_size_large=0x7f0b003a;
    public static final int detail_view_land_content_margin=0x7f0b003c;
    public static final int detour_around_road_padding_left=0x7f0b0024;
    public static final int dialog_content_margin=0x7f0b004a;
    public static final int dialog_list_content_margin=0x7f0b004b;
    public static final int dialog_message_margin=0x7f0b004c;
    public static final int find_view_distance_height=0x7f0b0013;
    public static final int find_view_left_padding=0x7f0b0015;
    public static final int find_view_line_margin=0x7f0b0014;
    public static final int find_view_top_margin=0x7f0b0022;
    public static final int font_size_bubble_name=0x7f0b0080;
    public static final int font_size_carousel_title=0x7f0b00b0;
    public static final int font_size_carousel_weather_large=0x7f0b00b3;
    /**
     * font_size_content_fnt and font_size_content_fnt_bold hold the adjacent values 0x7f0b0006 and
     * 0x7f0b0007, though other names can fall between them alphabetically, as font_size_desc_fnt
     * at 0x7f0b0005 does just above.
     */
    public static final int font_size_content_fnt=0x7f0b0006;
    public static final int font_size_content_fnt_bold=0x7f0b0007;
    public static final int font_size_dashboard_lane_guidance_arrow=0x7f0b0067;
    public static final int font_size_dashboard_road_dis=0x7f0b0065;
    public static final int font_size_dashboard_road_unit=0x7f0b0066;
    public static final int font_size_dashboard_stack=0x7f0b0069;
    public static final int font_size_dashboard_stack_arrow=0x7f0b0068;
    public static final int font_size_delay_info=0x7f0b002f;
    public static final int font_size_desc_fnt=0x7f0b0005;
    public static final int font_size_destination_name=0x7f0b007c;
    public static final int font_size_extra_large_fnt=0x7f0b000f;
    /**
     * Callers must spell this name exactly as written here. A rename has to be made in every class
     * that refers to it. The value 0x7f0b006d belongs to the field whatever its spelling.
     */
    public static final int font_size_footer_lane_gudiance=0x7f0b006d;
    public static final int font_size_footer_lane_guidance_arrow_land=0x7f0b0074;
    public static final int font_size_footer_lane_guidance_arrow_port=0x7f0b0073;
    public static final int font_size_footer_nav_current_road=0x7f0b006e;
    public static final int font_size_footer_nav_current_speed=0x7f0b006b;
    public static final int font_size_footer_nav_current_speed_unit=0x7f0b006c;
    public static final int font_size_footer_nav_direction=0x7f0b006a;
    public static final int font_size_footer_nav_distance=0x7f0b0071;
    public static final int font_size_footer_nav_distance_unit=0x7f0b0072;
    public static final int font_size_footer_nav_remain_time=0x7f0b006f;
    public static final int font_size_footer_nav_remain_time_unit=0x7f0b0070;
    public static final int font_size_gallery_caption=0x7f0b002e;
    public static final int font_size_header_lane_guidance_arrow=0x7f0b0060;
    public static final int font_size_header_nav_current_road=0x7f0b005b;
    public static final int font_size_header_nav_current_sec_road=0x7f0b005c;
    public static final int font_size_header_nav_next_turn_dis=0x7f0b005d;
    public static final int font_size_header_nav_next_turn_unit=0x7f0b005e;
    public static final int font_size_header_nav_stack_turn=0x7f0b005f;
    public static final int font_size_header_sar_turn=0x7f0b0062;
    public static final int font_size_header_sar_turn_dis=0x7f0b0063;
    public static final int font_size_header_sar_turn_unit=0x7f0b0064;
    public static final int font_size_header_stack_arrow=0x7f0b0061;
    public static final int font_size_large_bold_fnt=0x7f0b000a;
    public static final int font_size_mainview_carousel=0x7f0b00b1;
    public static final int font_size_mainview_grid=0x7f0b00ac;
    public static final int font_size_med_fnt_bold=0x7f0b0004;
    /**
     * font_size_mini_fnt holds 0x7f0b0000. The plain font_size_ names, from this one through
     * font_size_extra_large_fnt at 0x7f0b000f, share that low range with one another;
     * font_size_title_fnt, for example, sits at 0x7f0b0008.
     */
    public static final int font_size_mini_fnt=0x7f0b0000;
    public static final int font_size_nav_current_road=0x7f0b000d;
    public static final int font_size_nav_current_road_new=0x7f0b000e;
    public static final int font_size_route_detail=0x7f0b007d;
    public static final int font_size_route_list_arrow=0x7f0b0075;
    public static final int font_size_route_list_delay_info=0x7f0b0079;
    public static final int font_size_route_list_distance=0x7f0b0076;
    public static final int font_size_route_list_exit_number=0x7f0b0078;
    public static final int font_size_route_list_header_directive=0x7f0b007a;
    public static final int font_size_route_list_header_street_name=0x7f0b007b;
    public static final int font_size_route_list_street_name=0x7f0b0077;
    public static final int font_size_routedistance=0x7f0b007f;
    public static final int font_size_routetime=0x7f0b007e;
    public static final int font_size_single_search=0x7f0b000c;
    public static final int font_size_small_fnt=0x7f0b0002;
    public static final int font_size_small_fnt_details=0x7f0b0003;
    public static final int font_size_title_fnt=0x7f0b0008;
    public static final int font_size_title_fnt_bold=0x7f0b0009;
    public static final int font_size_very_small_fnt=0x7f0b0001;
    public static final int font_size_weather_fnt=0x7f0b000b;
    /**
     * The go_btn_ fields fill 0x7f0b003d through 0x7f0b0043 in a different order from this list.
     * The sequence is padding 003d, left_right_margin 003e, top_margin 003f, bottom_margin 0040,
     * text_size 0041, text_size_small 0042 and width_land 0043.
     */
    public static final int go_btn_bottom_margin=0x7f0b0040;
    public static final int go_btn_left_right_margin=0x7f0b003e;
    public static final int go_btn_padding=0x7f0b003d;
    public static final int go_btn_text_size=0x7f0b0041;
    public static final int go_btn_text_size_small=0x7f0b0042;
    public static final int go_btn_top_margin=0x7f0b003f;
    public static final int go_btn_width_land=0x7f0b0043;
    public static final int left_right_arrow_width=0x7f0b001b;
    public static final int list_item_height=0x7f0b001a;
    public static final int main_bb_height=0x7f0b0034;
    public static final int main_btn_icon_height=0x7f0b0035;
    /**
     * main_grid_land_right_margin, ver_space and hor_space hold 0x7f0b009d, 009e and 009f. They
     * continue directly after carousel_land_min_height at 0x7f0b009c, even though the two prefixes
     * are far apart in name order.
     */
    public static final int main_grid_land_hor_space=0x7f0b009f;
    public static final int main_grid_land_right_margin=0x7f0b009d;
    public static final int main_grid_land_ver_space=0x7f0b009e;
    public static final int main_grid_port_height=0x7f0b008e;
    public static final int main_grid_port_hor_space=0x7f0b0092;
    public static final int main_grid_port_side_margin=0x7f0b0090;
    public static final int main_grid_port_top_margin=0x7f0b008f;
    public static final int main_grid_port_ver_space=0x7f0b0091;
    /**
     * The two grid item sets sit in neighbouring blocks. The main_griditem_port_ fields use
     * 0x7f0b00a0 through 00a5 and the main_griditem_land_ fields use 00a6 through 00ab, in the
     * same relative order: height, width, img_height, img_top_margin, img_width,
     * text_bottom_margin.
     */
    public static final int main_griditem_land_height=0x7f0b00a6;
    public static final int main_griditem_land_img_height=0x7f0b00a8;
    public static final int main_griditem_land_img_top_margin=0x7f0b00a9;
    public static final int main_griditem_land_img_width=0x7f0b00aa;
    public static final int main_griditem_land_text_bottom_margin=0x7f0b00ab;
    public static final int main_griditem_land_width=0x7f0b00a7;
    public static final int main_griditem_port_height=0x7f0b00a0;
    public static final int main_griditem_port_img_height=0x7f0b00a2;
    public static final int main_griditem_port_img_top_margin=0x7f0b00a3;
    public static final int main_griditem_port_img_width=0x7f0b00a4;
    public static final int main_griditem_port_text_bottom_margin=0x7f0b00a5;
    public static final int main_griditem_port_width=0x7f0b00a1;
    public static final int main_port_location_height=0x7f0b0087;
    public static final int main_port_ssb_height=0x7f0b0086;
    public static final int main_port_ssb_space_height=0x7f0b0085;
    public static final int main_port_title_height=0x7f0b0084;
    public static final int main_ssb_height=0x7f0b0031;
    public static final int map_button_size=0x7f0b002d;
    public static final int map_overlays_top_margin=0x7f0b0053;
    public static final int message_list_item_height=0x7f0b0019;
    public static final int multichoice_dialog_items_font_size=0x7f0b0010;
    public static final int nav_progress_bar_width=0x7f0b0021;
    /**
     * Most navigation_ names fall between 0x7f0b00b9 and 0x7f0b0105.
     * navigation_alert_horizon_then, on the next line, holds 0x7f0b011a and sits apart from the
     * rest of its prefix, after the rts_ block.
     */
    public static final int navigation_alert_height=0x7f0b00da;
    public static final int navigation_alert_horizon_then=0x7f0b011a;
    public static final int navigation_alert_margin_right=0x7f0b00d7;
    public static final int navigation_alert_margin_to_sar=0x7f0b00d8;
    public static final int navigation_alert_margin_to_sar_land=0x7f0b00f7;
    public static final int navigation_alert_margin_top=0x7f0b00d4;
    public static final int navigation_alert_margin_top_dashbord_land=0x7f0b00d6;
    public static final int navigation_alert_margin_top_dashbord_port=0x7f0b00d5;
    public static final int navigation_alert_top_icon_padding=0x7f0b00d9;
    public static final int navigation_alert_width=0x7f0b00db;
    /**
     * The navigation_dashboard1/2/3/land heights use 0x7f0b00c5 through 00c8. The
     * navigation_new_dashboard fields further down follow at 00c9 through 00cc, with
     * new_dashboard1_width at 00cd. The two sets are separate constants, so reading one set never
     * yields a value from the other.
     */
    public static final int navigation_dashboard1_height=0x7f0b00c5;
    public static final int navigation_dashboard2_height=0x7f0b00c6;
    public static final int navigation_dashboard3_height=0x7f0b00c7;
    public static final int navigation_dashboard_land_height=0x7f0b00c8;
    public static final int navigation_dashboard_margin_bottom=0x7f0b00f6;
    public static final int navigation_footer_height=0x7f0b00ba;
    public static final int navigation_footer_left_padding=0x7f0b00f9;
    public static final int navigation_footer_margin=0x7f0b00dd;
    public static final int navigation_footer_pedestrian_unit_margin=0x7f0b00fe;
    public static final int navigation_footer_remaining_time_margin=0x7f0b00f1;
    public static final int navigation_footer_roadname_top_margin=0x7f0b00df;
    /**
     * The routeinfo sizes pair _p and _l suffixes. In value order they run width_p 0x7f0b00e5,
     * height_p 00e6, width_l 00e7, height_l 00e8, then the _ped_ variants at 00e9 to 00ec, and
     * line1 and line2 at 00ed and 00ee.
     */
    public static final int navigation_footer_routeinfo_height_l=0x7f0b00e8;
    public static final int navigation_footer_routeinfo_height_line1=0x7f0b00ed;
    public static final int navigation_footer_routeinfo_height_line2=0x7f0b00ee;
    public static final int navigation_footer_routeinfo_height_p=0x7f0b00e6;
    public static final int navigation_footer_routeinfo_height_ped_l=0x7f0b00ec;
    public static final int navigation_footer_routeinfo_height_ped_p=0x7f0b00ea;
    public static final int navigation_footer_routeinfo_traffic_l=0x7f0b00fb;
    public static final int navigation_footer_routeinfo_traffic_p=0x7f0b00fc;
    public static final int navigation_footer_routeinfo_width_l=0x7f0b00e7;
    public static final int navigation_footer_routeinfo_width_p=0x7f0b00e5;
    public static final int navigation_footer_routeinfo_width_ped_l=0x7f0b00eb;
    public static final int navigation_footer_routeinfo_width_ped_p=0x7f0b00e9;
    public static final int navigation_footer_routename_margin=0x7f0b00de;
    public static final int navigation_footer_speedinfo_height=0x7f0b00e3;
    public static final int navigation_footer_speedinfo_speed_margintop=0x7f0b00b9;
    public static final int navigation_footer_speedinfo_speed_margintop_bottomhalf=0x7f0b00e4;
    public static final int navigation_footer_speedinfo_width=0x7f0b00e2;
    public static final int navigation_footer_speedlimit_height=0x7f0b00f0;
    public static final int navigation_footer_speedlimit_sz_height=0x7f0b00fd;
    public static final int navigation_footer_speedlimit_width=0x7f0b00ef;
    public static final int navigation_footer_vert_button_padding_land=0x7f0b00e0;
    public static final int navigation_footer_vert_button_padding_port=0x7f0b00e1;
    public static final int navigation_fps_margin=0x7f0b00d3;
    public static final int navigation_header_left_padding=0x7f0b00bd;
    public static final int navigation_header_sar_turn_margin=0x7f0b00f8;
    public static final int navigation_header_sec_title=0x7f0b00bc;
    public static final int navigation_header_title=0x7f0b00bb;
    public static final int navigation_header_title_height=0x7f0b00f2;
    public static final int navigation_new_dashboard1_height=0x7f0b00c9;
    public static final int navigation_new_dashboard1_width=0x7f0b00cd;
    public static final int navigation_new_dashboard2_height=0x7f0b00ca;
    public static final int navigation_new_dashboard3_height=0x7f0b00cb;
    public static final int navigation_new_dashboard_land_height=0x7f0b00cc;
    public static final int navigation_nextturn=0x7f0b00be;
    public static final int navigation_nextturn_distance_width=0x7f0b00d1;
    public static final int navigation_nextturn_height=0x7f0b00bf;
    public static final int navigation_nextturn_height_lg=0x7f0b00c3;
    public static final int navigation_nextturn_height_sar=0x7f0b00c1;
    public static final int navigation_nextturn_lg=0x7f0b00c2;
    public static final int navigation_nextturn_sar=0x7f0b00c0;
    public static final int navigation_nextturn_width_sar=0x7f0b00f3;
    /**
     * The navigation_route_list_ fields fill 0x7f0b00ff through 0x7f0b0105.
     * delaybar_hit_area_height at 00ff comes before delaybar_height at 0100, the reverse of their
     * listed order.
     */
    public static final int navigation_route_list_delaybar_height=0x7f0b0100;
    public static final int navigation_route_list_delaybar_hit_area_height=0x7f0b00ff;
    public static final int navigation_route_list_delaybar_width=0x7f0b0101;
    public static final int navigation_route_list_direction_height=0x7f0b0104;
    public static final int navigation_route_list_direction_width=0x7f0b0105;
    public static final int navigation_route_list_header_height=0x7f0b0103;
    public static final int navigation_route_list_incident_icon_margin_left=0x7f0b0102;
    public static final int navigation_sar_lane_guidance_distance_width=0x7f0b00d0;
    public static final int navigation_sar_lane_guidance_height_l=0x7f0b00cf;
    public static final int navigation_sar_lane_guidance_height_p=0x7f0b00ce;
    public static final int navigation_sar_lane_guidance_margin_top=0x7f0b00d2;
    public static final int navigation_screen_footer_height=0x7f0b00dc;
    public static final int navigation_stack_height=0x7f0b00f5;
    public static final int navigation_stack_width=0x7f0b00f4;
    public static final int navigation_stackturn=0x7f0b00c4;
    public static final int navigation_trip_summary_traffic=0x7f0b00fa;
    public static final int near_font_size=0x7f0b0032;
    public static final int near_font_size_landscape=0x7f0b0033;
    public static final int optin_preoffer_item_horizontal_margin=0x7f0b0057;
    public static final int optin_preoffer_item_vertical_margin=0x7f0b0058;
    public static final int page_button_height=0x7f0b0029;
    public static final int poi_between_icon_and_text=0x7f0b0056;
    public static final int poi_image_detail_height=0x7f0b004f;
    public static final int poi_image_detail_width=0x7f0b004e;
    public static final int poi_image_list_height=0x7f0b0051;
    public static final int poi_image_list_width=0x7f0b0050;
    public static final int poi_name_width_land=0x7f0b0054;
    public static final int pref_button_height=0x7f0b001f;
    public static final int pref_button_margin=0x7f0b001e;
    public static final int pref_button_width=0x7f0b0020;
    public static final int progress_spinner_small_size=0x7f0b004d;
    public static final int ratingbar_land_margin=0x7f0b0037;
    public static final int ratingbar_margin=0x7f0b0036;
    public static final int route_options_save_button_height=0x7f0b0023;
    /**
     * The rta_ names are spread out in value: rta_vertical_margin 0x7f0b0025,
     * rta_horizontal_margin 0026, rta_dark_divider_height 0045 and rta_ssb_field_height 0048.
     */
    public static final int rta_dark_divider_height=0x7f0b0045;
    public static final int rta_horizontal_margin=0x7f0b0026;
    public static final int rta_ssb_field_height=0x7f0b0048;
    public static final int rta_vertical_margin=0x7f0b0025;
    /**
     * The rts_ names fill 0x7f0b0106 through 0x7f0b0119, twenty consecutive values, in an order
     * unlike this list; rts_header_height at 0106 is the first of them. rts_checkbox_margin_bottom
     * is the one rts_ field outside that run, holding 0x7f0b0055.
     */
    public static final int rts_3button_width=0x7f0b0108;
    public static final int rts_bubble_height=0x7f0b0119;
    public static final int rts_bubble_width=0x7f0b0118;
    public static final int rts_button_width=0x7f0b0107;
    public static final int rts_checkbox_margin_bottom=0x7f0b0055;
    public static final int rts_destination_name_marginleft=0x7f0b010f;
    public static final int rts_footer_height_p=0x7f0b010d;
    public static final int rts_header_height=0x7f0b0106;
    public static final int rts_icon_size_small=0x7f0b010e;
    public static final int rts_options_button_margintop=0x7f0b0112;
    /**
     * rts_route_detail_height_min and rts_route_detail_height_max hold the adjacent values
     * 0x7f0b010b and 0x7f0b010c. Here the min name sorts after the max name, yet its value is the
     * lower one.
     */
    public static final int rts_route_detail_height_max=0x7f0b010c;
    public static final int rts_route_detail_height_min=0x7f0b010b;
    public static final int rts_route_switcher_text_margintop=0x7f0b0110;
    public static final int rts_route_traffic_img_height=0x7f0b0115;
    public static final int rts_route_traffic_img_width=0x7f0b0114;
    public static final int rts_start_button_margintop=0x7f0b0111;
    public static final int rts_tab_divider_size=0x7f0b0113;
    public static final int rts_tab_header_height_p=0x7f0b0109;
    public static final int rts_tab_header_width_l=0x7f0b010a;
    public static final int rts_zoom_level_seek_bar_marginbottom=0x7f0b0116;
    public static final int rts_zoom_level_seek_bar_marginright=0x7f0b0117;
    public static final int search_nonSSB_height=0x7f0b0052;
    public static final int spinner_height=0x7f0b002a;
    /**
     * The ssb_ heights interleave with an rta_ name by value: ssb_field_height_default 0x7f0b0046,
     * ssb_field_height_rta 0047, rta_ssb_field_height 0048 and ssb_exact_height 0049.
     */
    public static final int ssb_exact_height=0x7f0b0049;
    public static final int ssb_field_height_default=0x7f0b0046;
    public static final int ssb_field_height_rta=0x7f0b0047;
    public static final int suggest_list_item_height=0x7f0b0018;
    public static final int tcs_logo_padding=0x7f0b0083;
    public static final int title_height=0x7f0b0017;
    public static final int title_left_padding=0x7f0b0016;
    public static final int title_white_line_height=0x7f0b001d;
    /**
     * top_padding closes the list by name, yet its value 0x7f0b0081 sits right before
     * bottom_padding at 0x7f0b0082 and tcs_logo_padding at 0x7f0b0083.
     */
    public static final int top_padding=0x7f0b0081;

    /**
     * The public no-argument constructor does nothing, and an instance carries no state of its own
     * because every field is static. Reading a field through an instance still gives the same
     * static value as reading it through Dimen.
     */
    public Dimen() {
    }
}
