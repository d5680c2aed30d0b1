/*
 * Holds a fixed table of named int constants and nothing else: no methods, no mutable state and no
 * order of calls, so any code reads a value straight from the class by name. Names are listed in
 * character-code order and values climb by one per entry from 0x7f030000, so a value's position in
 * the list is found by subtracting that base. Every field is a compile-time constant, so javac
 * copies the number into each reading class when that class is compiled, rather than it being
 * looked up at run time.
 */
package com.alvedor.Generic;

/**
 * Final, so it cannot be subclassed. Every member is static, so no instance is needed to read a
 * value, and with no constructor of its own the class has only the implicit one.
 */
public final class LayoutIds {
    /**
     * First entry and base of the sequence: each later value equals 0x7f030000 plus its zero-based
     * position, so action_route_view is base plus 1. As a constant expression this can be a switch
     * case label, and javac inlines it into callers, so changing it means recompiling every class
     * that reads it or they keep the old number.
     */
    public static final int accuracy_setting = 0x7f030000;
    public static final int action_route_view = 0x7f030001;
    /**
     * Shows the prefix rule of the sort: a name that is a prefix of another comes first, so
     * action_ssb takes 0x7f030002 and action_ssb_fav the next value, 0x7f030003.
     */
    public static final int action_ssb = 0x7f030002;
    public static final int action_ssb_fav = 0x7f030003;
    /**
     * action_title_only precedes action_two_text because after the shared "action_t" the 'i' is
     * below 'w'. A name added mid-list that kept both this order and the step of one would push
     * every later value up by one.
     */
    public static final int action_title_only = 0x7f030004;
    public static final int action_two_text = 0x7f030005;
    public static final int add_recipient_activity = 0x7f030006;
    public static final int alert_dialog_message = 0x7f030007;
    public static final int alert_dialog_text_entry = 0x7f030008;
    public static final int app_rate_setting = 0x7f030009;
    public static final int app_title = 0x7f03000a;
    public static final int asr_ambiguous_result = 0x7f03000b;
    public static final int asr_dialog_layout = 0x7f03000c;
    public static final int asr_error_layout = 0x7f03000d;
    public static final int asr_working_layout = 0x7f03000e;
    public static final int brightness_control = 0x7f03000f;
    /**
     * The low digits carry from 0x0f to 0x10 here: btsetting sits sixteen steps past the base, so
     * it is the seventeenth entry.
     */
    public static final int btsetting = 0x7f030010;
    public static final int btwizard = 0x7f030011;
    public static final int bundle_item_view = 0x7f030012;
    public static final int button_bar = 0x7f030013;
    public static final int button_poiext = 0x7f030014;
    public static final int category_list_dropdown = 0x7f030015;
    public static final int category_list_dropdown_item = 0x7f030016;
    public static final int category_list_item = 0x7f030017;
    public static final int change_server = 0x7f030018;
    public static final int city_description = 0x7f030019;
    public static final int city_list = 0x7f03001a;
    public static final int city_list_item = 0x7f03001b;
    public static final int contacts_postal_item = 0x7f03001c;
    public static final int content_updates = 0x7f03001d;
    /**
     * The seven custom_alert_dialog names run consecutively from 0x7f03001e to 0x7f030024 because
     * they share a prefix. The bare name sorts first as the shortest, and
     * content_horizontal_progress precedes content_progress because 'h' is below 'p'.
     */
    public static final int custom_alert_dialog = 0x7f03001e;
    public static final int custom_alert_dialog_content_horizontal_progress = 0x7f03001f;
    public static final int custom_alert_dialog_content_progress = 0x7f030020;
    public static final int custom_alert_dialog_custom_list_view = 0x7f030021;
    public static final int custom_alert_dialog_custom_list_view_item = 0x7f030022;
    public static final int custom_alert_dialog_custom_list_view_multichoice = 0x7f030023;
    public static final int custom_alert_dialog_custom_list_view_singlechoice = 0x7f030024;
    public static final int custom_date_picker_dialog = 0x7f030025;
    public static final int custom_list_item = 0x7f030026;
    /**
     * detail_desc_text comes before details_address because '_' (0x5F) is below 's' (0x73) at the
     * seventh character.
     */
    public static final int detail_desc_text = 0x7f030027;
    public static final int details_address = 0x7f030028;
    public static final int detour_around_road_list_item = 0x7f030029;
    public static final int detour_around_traffic_list_item = 0x7f03002a;
    public static final int device_storage = 0x7f03002b;
    public static final int dialog_message = 0x7f03002c;
    public static final int dialog_optin_disclosure = 0x7f03002d;
    public static final int dialog_text_entry = 0x7f03002e;
    public static final int dialog_use_phone_speaker = 0x7f03002f;
    public static final int direction_list_item = 0x7f030030;
    public static final int drop_down_btn = 0x7f030031;
    public static final int eat_drink_detail = 0x7f030032;
    public static final int ecm_notification_remoteview = 0x7f030033;
    public static final int ecm_notification_waitwifi_remoteview = 0x7f030034;
    /**
     * No two constants here share a value, so a switch may use any set of them as case labels. A
     * duplicate would stop such a switch from compiling, and a lookup by value could not tell the
     * two names apart.
     */
    public static final int error_dialog = 0x7f030035;
    public static final int error_item_list = 0x7f030036;
    public static final int eula_detail = 0x7f030037;
    public static final int eula_setup = 0x7f030038;
    public static final int event_detail = 0x7f030039;
    public static final int event_summary = 0x7f03003a;
    public static final int event_summary_list = 0x7f03003b;
    public static final int event_summary_list_item = 0x7f03003c;
    public static final int event_summary_list_title = 0x7f03003d;
    public static final int fake_id_generator = 0x7f03003e;
    public static final int favorite_detail_layout = 0x7f03003f;
    public static final int feature_list = 0x7f030040;
    public static final int find_address_view = 0x7f030041;
    public static final int find_base_view = 0x7f030042;
    public static final int find_business_view = 0x7f030043;
    public static final int find_cate_item = 0x7f030044;
    public static final int find_child_list = 0x7f030045;
    public static final int find_child_list_item = 0x7f030046;
    public static final int find_list_item = 0x7f030047;
    public static final int find_mainview = 0x7f030048;
    public static final int find_mysearch_view = 0x7f030049;
    public static final int followme_activity = 0x7f03004a;
    public static final int gas_detail = 0x7f03004b;
    public static final int gas_list_with_header = 0x7f03004c;
    public static final int gas_search_res_item = 0x7f03004d;
    public static final int getting_more_results = 0x7f03004e;
    public static final int gps_choose_view = 0x7f03004f;
    public static final int history_settings = 0x7f030050;
    public static final int left_right_header = 0x7f030051;
    public static final int left_right_list = 0x7f030052;
    public static final int license_panel = 0x7f030053;
    public static final int linear_parent = 0x7f030054;
    public static final int link_group = 0x7f030055;
    public static final int list_item_icon_text = 0x7f030056;
    public static final int list_item_message = 0x7f030057;
    public static final int listview_layout = 0x7f030058;
    public static final int loc_wizard_activity = 0x7f030059;
    public static final int loc_wizard_choose_list_activity = 0x7f03005a;
    public static final int location_detail = 0x7f03005b;
    public static final int location_info = 0x7f03005c;
    /**
     * Underscore sorts below every lowercase letter, so main_menu_map (0x5d) and
     * main_view_activity (0x5e) come before the mainview_ block, which starts at 0x7f03005f.
     */
    public static final int main_menu_map = 0x7f03005d;
    public static final int main_view_activity = 0x7f03005e;
    public static final int mainview_event_item_layout = 0x7f03005f;
    public static final int mainview_event_layout = 0x7f030060;
    public static final int mainview_gas_item_layout = 0x7f030061;
    public static final int mainview_gas_layout = 0x7f030062;
    public static final int mainview_main_layout = 0x7f030063;
    public static final int mainview_movie_item_layout = 0x7f030064;
    public static final int mainview_movie_layout = 0x7f030065;
    public static final int mainview_product_tips_layout = 0x7f030066;
    public static final int mainview_rsa_layout = 0x7f030067;
    public static final int mainview_weather_layout = 0x7f030068;
    /**
     * map_button has the lowest number of its eight-entry group, 0x69 through 0x70. map_pin_layout
     * follows at 0x71 because 'b' is below 'p'.
     */
    public static final int map_button = 0x7f030069;
    public static final int map_button_bottom_poisearch = 0x7f03006a;
    public static final int map_button_common = 0x7f03006b;
    public static final int map_button_common_slidedown = 0x7f03006c;
    public static final int map_button_followme = 0x7f03006d;
    public static final int map_button_poi_display = 0x7f03006e;
    public static final int map_button_poi_display_slidedown = 0x7f03006f;
    public static final int map_button_poisearch_item = 0x7f030070;
    public static final int map_pin_layout = 0x7f030071;
    public static final int map_tray_setting = 0x7f030072;
    public static final int map_tray_setting_item = 0x7f030073;
    /**
     * 'f' is above '_', so mapfeature_activity follows every map_ name and takes 0x74.
     */
    public static final int mapfeature_activity = 0x7f030074;
    public static final int maptoolbar = 0x7f030075;
    public static final int mdn_input = 0x7f030076;
    public static final int message_detail = 0x7f030077;
    public static final int movie_detail = 0x7f030078;
    public static final int movie_event_ssb = 0x7f030079;
    public static final int movie_list_item = 0x7f03007a;
    public static final int multiline_radio_button_item = 0x7f03007b;
    /**
     * my_account (0x7c) precedes myaccount_item_view (0x7d) by the same rule that underscore sorts
     * before letters.
     */
    public static final int my_account = 0x7f03007c;
    public static final int myaccount_item_view = 0x7f03007d;
    public static final int myaccount_view = 0x7f03007e;
    public static final int mysearch_result_item_info = 0x7f03007f;
    public static final int nav_button_bar = 0x7f030080;
    public static final int nav_checkable_item = 0x7f030081;
    public static final int nav_confirm_stop_dialog = 0x7f030082;
    public static final int nav_debug_change_camerasetting = 0x7f030083;
    public static final int nav_detour_checkable_item = 0x7f030084;
    public static final int nav_detour_road_item = 0x7f030085;
    public static final int nav_direction_list = 0x7f030086;
    public static final int nav_direction_list_item = 0x7f030087;
    public static final int nav_gallery = 0x7f030088;
    public static final int nav_gl_switch_btn = 0x7f030089;
    public static final int nav_manueuver_info = 0x7f03008a;
    public static final int nav_manuever_detail = 0x7f03008b;
    public static final int nav_start_item = 0x7f03008c;
    public static final int nav_traffic_incident_detour_button = 0x7f03008d;
    public static final int nav_traffic_incident_item = 0x7f03008e;
    public static final int nav_traffic_incident_list_with_header = 0x7f03008f;
    public static final int nav_transition_view = 0x7f030090;
    public static final int navi_left_ringht_bar = 0x7f030091;
    public static final int navigatioin_trip_list_item = 0x7f030092;
    /**
     * The navigation_ block runs from here at 0x93 to navigation_volume at 0xba: forty consecutive
     * values, 147 through 186 above the base.
     */
    public static final int navigation_alert_vertical = 0x7f030093;
    public static final int navigation_arrive_header = 0x7f030094;
    public static final int navigation_arrive_middle_content = 0x7f030095;
    public static final int navigation_detour_compare_item = 0x7f030096;
    public static final int navigation_detour_list_item = 0x7f030097;
    public static final int navigation_detour_main = 0x7f030098;
    public static final int navigation_direction_speed_info = 0x7f030099;
    public static final int navigation_downloading_footer = 0x7f03009a;
    /**
     * A trailing digit makes a longer name, so this follows its prefix, 0x9a then 0x9b.
     */
    public static final int navigation_downloading_footer2 = 0x7f03009b;
    public static final int navigation_dynamic_footer = 0x7f03009c;
    public static final int navigation_dynamic_header = 0x7f03009d;
    public static final int navigation_footer_information_view = 0x7f03009e;
    public static final int navigation_footer_speed_info = 0x7f03009f;
    /**
     * Digits sort below letters, so v6x precedes view. Its value 0x7f0300a0 is 160 steps past the
     * base, making it the 161st entry.
     */
    public static final int navigation_footer_v6x = 0x7f0300a0;
    public static final int navigation_footer_view = 0x7f0300a1;
    public static final int navigation_gps_alert_v5 = 0x7f0300a2;
    public static final int navigation_header_cloud = 0x7f0300a3;
    public static final int navigation_list_buttons = 0x7f0300a4;
    public static final int navigation_list_loading_footer = 0x7f0300a5;
    public static final int navigation_main_activity = 0x7f0300a6;
    public static final int navigation_maneuver_curr_lookahead_view = 0x7f0300a7;
    public static final int navigation_maneuver_header = 0x7f0300a8;
    public static final int navigation_maneuver_lookahead_view = 0x7f0300a9;
    public static final int navigation_navigate_header = 0x7f0300aa;
    public static final int navigation_new_dynamic_header = 0x7f0300ab;
    public static final int navigation_new_footer = 0x7f0300ac;
    public static final int navigation_opengl_layer = 0x7f0300ad;
    public static final int navigation_ped_footer_view = 0x7f0300ae;
    public static final int navigation_recalc_footer = 0x7f0300af;
    public static final int navigation_route_option = 0x7f0300b0;
    public static final int navigation_route_option_multichoice_item = 0x7f0300b1;
    public static final int navigation_route_summary = 0x7f0300b2;
    public static final int navigation_routeinfo_header = 0x7f0300b3;
    public static final int navigation_routelist_header = 0x7f0300b4;
    public static final int navigation_shortcut_create = 0x7f0300b5;
    public static final int navigation_traffic_congestion_detail = 0x7f0300b6;
    public static final int navigation_traffic_header = 0x7f0300b7;
    public static final int navigation_traffic_incident_detail = 0x7f0300b8;
    public static final int navigation_uncertain_gps = 0x7f0300b9;
    public static final int navigation_volume = 0x7f0300ba;
    /**
     * navigator follows the whole navigation_ block because at the eighth character 'o' is above
     * 'i'.
     */
    public static final int navigator = 0x7f0300bb;
    public static final int navview_content = 0x7f0300bc;
    public static final int new_fav_item = 0x7f0300bd;
    public static final int night_mode_brightness = 0x7f0300be;
    public static final int notification_msg = 0x7f0300bf;
    public static final int optin_preoffer = 0x7f0300c0;
    public static final int optin_preoffer_item = 0x7f0300c1;
    public static final int phone_detail = 0x7f0300c2;
    public static final int pick_date = 0x7f0300c3;
    public static final int place_detail_layout = 0x7f0300c4;
    public static final int placemsg_box_item = 0x7f0300c5;
    public static final int placemsg_new = 0x7f0300c6;
    public static final int placemsg_share = 0x7f0300c7;
    public static final int placemsg_share_item = 0x7f0300c8;
    public static final int poi_details_item = 0x7f0300c9;
    public static final int poi_score_item = 0x7f0300ca;
    public static final int pref_category = 0x7f0300cb;
    public static final int pref_fake_title = 0x7f0300cc;
    public static final int pref_fake_title_with_separator = 0x7f0300cd;
    public static final int pref_item_advanced = 0x7f0300ce;
    public static final int pref_item_audio = 0x7f0300cf;
    public static final int pref_item_content_carousel = 0x7f0300d0;
    public static final int pref_item_d_cities = 0x7f0300d1;
    public static final int pref_item_devtools = 0x7f0300d2;
    public static final int pref_item_display = 0x7f0300d3;
    public static final int pref_item_license_agreement = 0x7f0300d4;
    public static final int pref_item_map_tray = 0x7f0300d5;
    public static final int pref_item_my_account = 0x7f0300d6;
    public static final int pref_item_navigation = 0x7f0300d7;
    public static final int pref_item_regional = 0x7f0300d8;
    public static final int pref_item_route_options = 0x7f0300d9;
    public static final int pref_item_speed_limits = 0x7f0300da;
    public static final int pref_memory_monitor_setting = 0x7f0300db;
    public static final int pref_navigation_traffic_items = 0x7f0300dc;
    public static final int pref_roaming_items = 0x7f0300dd;
    public static final int pref_share_traffic_items = 0x7f0300de;
    public static final int pref_unchechable_item = 0x7f0300df;
    /**
     * '_' is below 'e', which places all 21 pref_ names, 0x7f0300cb through 0x7f0300df, ahead of
     * preference at 0x7f0300e0.
     */
    public static final int preference = 0x7f0300e0;
    public static final int preference_roaming = 0x7f0300e1;
    public static final int preference_screen = 0x7f0300e2;
    public static final int preference_share_traffic = 0x7f0300e3;
    public static final int premium_item = 0x7f0300e4;
    public static final int price_list_item = 0x7f0300e5;
    public static final int price_list_view = 0x7f0300e6;
    public static final int privacy_detail = 0x7f0300e7;
    public static final int program_title = 0x7f0300e8;
    public static final int purchase_gallery_item = 0x7f0300e9;
    public static final int purchase_info = 0x7f0300ea;
    public static final int rastermapview_textview = 0x7f0300eb;
    public static final int recipient_element = 0x7f0300ec;
    public static final int report_errors_activity = 0x7f0300ed;
    public static final int res_list_with_header = 0x7f0300ee;
    public static final int resultview_linear_parent = 0x7f0300ef;
    public static final int roadside_assistance_activity = 0x7f0300f0;
    public static final int route_list_button_bar = 0x7f0300f1;
    public static final int rts = 0x7f0300f2;
    /**
     * rts_tab follows rts under the prefix rule, 0xf2 then 0xf3.
     */
    public static final int rts_tab = 0x7f0300f3;
    public static final int search_info_entry = 0x7f0300f4;
    public static final int search_res_header = 0x7f0300f5;
    public static final int search_res_item = 0x7f0300f6;
    public static final int search_res_list = 0x7f0300f7;
    public static final int search_result_item_no_info = 0x7f0300f8;
    public static final int search_zoom_tool = 0x7f0300f9;
    public static final int send_new_msg = 0x7f0300fa;
    public static final int share_button_bar = 0x7f0300fb;
    public static final int share_facebook_activate = 0x7f0300fc;
    public static final int share_facebook_update = 0x7f0300fd;
    public static final int share_location_activity = 0x7f0300fe;
    public static final int shortcut_prompt_tool = 0x7f0300ff;
    /**
     * The count passes one byte here: show_time_btn is 0x7f030100, the 257th entry, so its low
     * byte alone equals that of accuracy_setting. Code that kept only the low 8 bits could not
     * tell the two apart.
     */
    public static final int show_time_btn = 0x7f030100;
    public static final int simple_dropdown_item = 0x7f030101;
    public static final int simple_dropdown_list_item = 0x7f030102;
    public static final int simple_item_2lines = 0x7f030103;
    public static final int simple_list_item = 0x7f030104;
    public static final int simple_list_item_multiple_choice_custom = 0x7f030105;
    public static final int simple_list_item_with_divider = 0x7f030106;
    public static final int simple_spinner_item = 0x7f030107;
    /**
     * "sin" sorts after "sim", so every single_ name follows the simple_ names.
     */
    public static final int single_search_box = 0x7f030108;
    public static final int single_search_box_view = 0x7f030109;
    public static final int single_search_box_with_padding = 0x7f03010a;
    public static final int smooth_move_setting = 0x7f03010b;
    public static final int spinner_find = 0x7f03010c;
    public static final int spinner_item = 0x7f03010d;
    /**
     * startupscreen_layout precedes status_bar_latest_event_content because at the fourth
     * character 'r' is below 't'.
     */
    public static final int startupscreen_layout = 0x7f03010e;
    public static final int status_bar_latest_event_content = 0x7f03010f;
    public static final int suggestion_item = 0x7f030110;
    public static final int testbt = 0x7f030111;
    public static final int testsdk = 0x7f030112;
    public static final int theater_detail = 0x7f030113;
    public static final int tilemap_activity = 0x7f030114;
    public static final int tiltle_result_list_item = 0x7f030115;
    public static final int traffic_feedback = 0x7f030116;
    public static final int traffic_incident_transition = 0x7f030117;
    public static final int tray_content_item = 0x7f030118;
    public static final int volume_adjust = 0x7f030119;
    /**
     * weather_detail_item precedes weather_detailview since '_' is below 'v', and every weather_
     * name comes before weatherdetailview and weatherview.
     */
    public static final int weather_detail_item = 0x7f03011a;
    public static final int weather_detailview = 0x7f03011b;
    public static final int weather_icon = 0x7f03011c;
    public static final int weather_mainview = 0x7f03011d;
    public static final int weatherdetailview = 0x7f03011e;
    public static final int weatherview = 0x7f03011f;
    /**
     * Last entry: 0x120 is 288 past the base, so the class holds 289 constants. All are distinct
     * and each is below 0x80000000, which keeps it positive as an int.
     */
    public static final int zoom_button = 0x7f030120;
}
