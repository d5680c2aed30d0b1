/*
 * Maps each layout name to a fixed int identifier through public static final fields, so other
 * code can refer to a layout by name instead of by raw number. The class holds no instance state
 * and no methods, and callers only read the constants. Values run without gaps from 2130903040 to
 * 2130903328, one per field in the order listed, which gives 289 distinct identifiers. Every field
 * is a compile-time constant, so Java copies its value into each class that reads it. A changed
 * value here therefore only takes effect in those readers once they are recompiled.
 */
package com.lanlarex.Generic;

/**
 * The class is final and every member is static, so the fields are read as LayoutRes.name without
 * creating an instance. Nothing here changes at run time.
 */
public final class LayoutRes {
    /**
     * First and smallest identifier. Every later field equals this base plus its position in the
     * list, counted from zero, so subtracting 2130903040 from any value gives that field's
     * position.
     */
    public final static int accuracy_setting = 2130903040;
    /**
     * Second field, at offset 1: 2130903040 + 1 = 2130903041. This shows the step of exactly one
     * between neighbouring fields, which holds across the whole class.
     */
    public final static int action_route_view = 2130903041;
    public final static int action_ssb = 2130903042;
    public final static int action_ssb_fav = 2130903043;
    public final static int action_title_only = 2130903044;
    public final static int action_two_text = 2130903045;
    /**
     * Worked example of the offset rule: add_recipient_activity is the seventh field, at position
     * 6, and 2130903040 + 6 = 2130903046, which matches its value.
     */
    public final static int add_recipient_activity = 2130903046;
    public final static int alert_dialog_message = 2130903047;
    public final static int alert_dialog_text_entry = 2130903048;
    public final static int app_rate_setting = 2130903049;
    public final static int app_title = 2130903050;
    public final static int asr_ambiguous_result = 2130903051;
    public final static int asr_dialog_layout = 2130903052;
    public final static int asr_error_layout = 2130903053;
    public final static int asr_working_layout = 2130903054;
    public final static int brightness_control = 2130903055;
    public final static int btsetting = 2130903056;
    public final static int btwizard = 2130903057;
    public final static int bundle_item_view = 2130903058;
    public final static int button_bar = 2130903059;
    public final static int button_poiext = 2130903060;
    public final static int category_list_dropdown = 2130903061;
    public final static int category_list_dropdown_item = 2130903062;
    public final static int category_list_item = 2130903063;
    public final static int change_server = 2130903064;
    public final static int city_description = 2130903065;
    public final static int city_list = 2130903066;
    public final static int city_list_item = 2130903067;
    public final static int contacts_postal_item = 2130903068;
    public final static int content_updates = 2130903069;
    /**
     * The seven custom_alert_dialog fields that start here take 2130903070 through 2130903076 in
     * turn. Their values are adjacent only because the fields sit next to each other in the list,
     * not because of any grouping built into the numbers.
     */
    public final static int custom_alert_dialog = 2130903070;
    public final static int custom_alert_dialog_content_horizontal_progress = 2130903071;
    public final static int custom_alert_dialog_content_progress = 2130903072;
    public final static int custom_alert_dialog_custom_list_view = 2130903073;
    public final static int custom_alert_dialog_custom_list_view_item = 2130903074;
    public final static int custom_alert_dialog_custom_list_view_multichoice = 2130903075;
    public final static int custom_alert_dialog_custom_list_view_singlechoice = 2130903076;
    public final static int custom_date_picker_dialog = 2130903077;
    public final static int custom_list_item = 2130903078;
    public final static int detail_desc_text = 2130903079;
    /**
     * No two fields in this class share a value. Each is a constant expression, so any of them can
     * serve as a case label in the same switch statement, and Java will not reject it as a
     * duplicate label.
     */
    public final static int details_address = 2130903080;
    public final static int detour_around_road_list_item = 2130903081;
    public final static int detour_around_traffic_list_item = 2130903082;
    public final static int device_storage = 2130903083;
    public final static int dialog_message = 2130903084;
    public final static int dialog_optin_disclosure = 2130903085;
    public final static int dialog_text_entry = 2130903086;
    public final static int dialog_use_phone_speaker = 2130903087;
    public final static int direction_list_item = 2130903088;
    public final static int drop_down_btn = 2130903089;
    public final static int eat_drink_detail = 2130903090;
    public final static int ecm_notification_remoteview = 2130903091;
    public final static int ecm_notification_waitwifi_remoteview = 2130903092;
    public final static int error_dialog = 2130903093;
    public final static int error_item_list = 2130903094;
    public final static int eula_detail = 2130903095;
    public final static int eula_setup = 2130903096;
    public final static int event_detail = 2130903097;
    public final static int event_summary = 2130903098;
    public final static int event_summary_list = 2130903099;
    public final static int event_summary_list_item = 2130903100;
    public final static int event_summary_list_title = 2130903101;
    /**
     * At the call site a field is used by its value, not its name. Code that compares an int
     * against fake_id_generator is testing for 2130903102, and nothing ties that number back to
     * this class at run time.
     */
    public final static int fake_id_generator = 2130903102;
    public final static int favorite_detail_layout = 2130903103;
    public final static int feature_list = 2130903104;
    public final static int find_address_view = 2130903105;
    public final static int find_base_view = 2130903106;
    public final static int find_business_view = 2130903107;
    public final static int find_cate_item = 2130903108;
    public final static int find_child_list = 2130903109;
    public final static int find_child_list_item = 2130903110;
    public final static int find_list_item = 2130903111;
    public final static int find_mainview = 2130903112;
    public final static int find_mysearch_view = 2130903113;
    public final static int followme_activity = 2130903114;
    public final static int gas_detail = 2130903115;
    public final static int gas_list_with_header = 2130903116;
    public final static int gas_search_res_item = 2130903117;
    public final static int getting_more_results = 2130903118;
    public final static int gps_choose_view = 2130903119;
    public final static int history_settings = 2130903120;
    public final static int left_right_header = 2130903121;
    public final static int left_right_list = 2130903122;
    public final static int license_panel = 2130903123;
    /**
     * Position 84: 2130903040 + 84 = 2130903124, which matches linear_parent and confirms the run
     * is unbroken so far.
     */
    public final static int linear_parent = 2130903124;
    public final static int link_group = 2130903125;
    public final static int list_item_icon_text = 2130903126;
    public final static int list_item_message = 2130903127;
    public final static int listview_layout = 2130903128;
    public final static int loc_wizard_activity = 2130903129;
    public final static int loc_wizard_choose_list_activity = 2130903130;
    public final static int location_detail = 2130903131;
    public final static int location_info = 2130903132;
    public final static int main_menu_map = 2130903133;
    public final static int main_view_activity = 2130903134;
    public final static int mainview_event_item_layout = 2130903135;
    public final static int mainview_event_layout = 2130903136;
    public final static int mainview_gas_item_layout = 2130903137;
    public final static int mainview_gas_layout = 2130903138;
    public final static int mainview_main_layout = 2130903139;
    /**
     * Position 100: 2130903040 + 100 = 2130903140, so no gaps occur across the first hundred and
     * one fields.
     */
    public final static int mainview_movie_item_layout = 2130903140;
    public final static int mainview_movie_layout = 2130903141;
    public final static int mainview_product_tips_layout = 2130903142;
    public final static int mainview_rsa_layout = 2130903143;
    public final static int mainview_weather_layout = 2130903144;
    public final static int map_button = 2130903145;
    public final static int map_button_bottom_poisearch = 2130903146;
    public final static int map_button_common = 2130903147;
    public final static int map_button_common_slidedown = 2130903148;
    public final static int map_button_followme = 2130903149;
    public final static int map_button_poi_display = 2130903150;
    public final static int map_button_poi_display_slidedown = 2130903151;
    public final static int map_button_poisearch_item = 2130903152;
    public final static int map_pin_layout = 2130903153;
    public final static int map_tray_setting = 2130903154;
    public final static int map_tray_setting_item = 2130903155;
    public final static int mapfeature_activity = 2130903156;
    public final static int maptoolbar = 2130903157;
    public final static int mdn_input = 2130903158;
    public final static int message_detail = 2130903159;
    public final static int movie_detail = 2130903160;
    public final static int movie_event_ssb = 2130903161;
    public final static int movie_list_item = 2130903162;
    public final static int multiline_radio_button_item = 2130903163;
    public final static int my_account = 2130903164;
    /**
     * Every field is a positive int above two billion. A caller that uses 0 or a negative number
     * to mean no layout cannot mistake it for any of these.
     */
    public final static int myaccount_item_view = 2130903165;
    public final static int myaccount_view = 2130903166;
    public final static int mysearch_result_item_info = 2130903167;
    public final static int nav_button_bar = 2130903168;
    public final static int nav_checkable_item = 2130903169;
    public final static int nav_confirm_stop_dialog = 2130903170;
    public final static int nav_debug_change_camerasetting = 2130903171;
    public final static int nav_detour_checkable_item = 2130903172;
    public final static int nav_detour_road_item = 2130903173;
    public final static int nav_direction_list = 2130903174;
    public final static int nav_direction_list_item = 2130903175;
    public final static int nav_gallery = 2130903176;
    public final static int nav_gl_switch_btn = 2130903177;
    public final static int nav_manueuver_info = 2130903178;
    public final static int nav_manuever_detail = 2130903179;
    public final static int nav_start_item = 2130903180;
    public final static int nav_traffic_incident_detour_button = 2130903181;
    public final static int nav_traffic_incident_item = 2130903182;
    public final static int nav_traffic_incident_list_with_header = 2130903183;
    /**
     * Middle field of the 289, with 144 fields before it and 144 after. Its value is 2130903040 +
     * 144 = 2130903184.
     */
    public final static int nav_transition_view = 2130903184;
    public final static int navi_left_ringht_bar = 2130903185;
    public final static int navigatioin_trip_list_item = 2130903186;
    public final static int navigation_alert_vertical = 2130903187;
    public final static int navigation_arrive_header = 2130903188;
    public final static int navigation_arrive_middle_content = 2130903189;
    public final static int navigation_detour_compare_item = 2130903190;
    public final static int navigation_detour_list_item = 2130903191;
    public final static int navigation_detour_main = 2130903192;
    public final static int navigation_direction_speed_info = 2130903193;
    /**
     * The two downloading footer fields hold neighbouring values, 2130903194 and 2130903195. The
     * trailing digit in the second name has no relation to either number; each value comes only
     * from the field's place in the list.
     */
    public final static int navigation_downloading_footer = 2130903194;
    public final static int navigation_downloading_footer2 = 2130903195;
    public final static int navigation_dynamic_footer = 2130903196;
    public final static int navigation_dynamic_header = 2130903197;
    public final static int navigation_footer_information_view = 2130903198;
    public final static int navigation_footer_speed_info = 2130903199;
    public final static int navigation_footer_v6x = 2130903200;
    public final static int navigation_footer_view = 2130903201;
    public final static int navigation_gps_alert_v5 = 2130903202;
    public final static int navigation_header_cloud = 2130903203;
    public final static int navigation_list_buttons = 2130903204;
    public final static int navigation_list_loading_footer = 2130903205;
    /**
     * Position 166: 2130903040 + 166 = 2130903206, which matches navigation_main_activity.
     */
    public final static int navigation_main_activity = 2130903206;
    public final static int navigation_maneuver_curr_lookahead_view = 2130903207;
    public final static int navigation_maneuver_header = 2130903208;
    public final static int navigation_maneuver_lookahead_view = 2130903209;
    public final static int navigation_navigate_header = 2130903210;
    public final static int navigation_new_dynamic_header = 2130903211;
    public final static int navigation_new_footer = 2130903212;
    public final static int navigation_opengl_layer = 2130903213;
    public final static int navigation_ped_footer_view = 2130903214;
    public final static int navigation_recalc_footer = 2130903215;
    public final static int navigation_route_option = 2130903216;
    public final static int navigation_route_option_multichoice_item = 2130903217;
    public final static int navigation_route_summary = 2130903218;
    public final static int navigation_routeinfo_header = 2130903219;
    public final static int navigation_routelist_header = 2130903220;
    public final static int navigation_shortcut_create = 2130903221;
    public final static int navigation_traffic_congestion_detail = 2130903222;
    public final static int navigation_traffic_header = 2130903223;
    public final static int navigation_traffic_incident_detail = 2130903224;
    public final static int navigation_uncertain_gps = 2130903225;
    public final static int navigation_volume = 2130903226;
    public final static int navigator = 2130903227;
    public final static int navview_content = 2130903228;
    public final static int new_fav_item = 2130903229;
    public final static int night_mode_brightness = 2130903230;
    public final static int notification_msg = 2130903231;
    public final static int optin_preoffer = 2130903232;
    public final static int optin_preoffer_item = 2130903233;
    public final static int phone_detail = 2130903234;
    public final static int pick_date = 2130903235;
    public final static int place_detail_layout = 2130903236;
    public final static int placemsg_box_item = 2130903237;
    public final static int placemsg_new = 2130903238;
    public final static int placemsg_share = 2130903239;
    /**
     * Position 200: 2130903040 + 200 = 2130903240, so the run stays unbroken past the middle of
     * the class.
     */
    public final static int placemsg_share_item = 2130903240;
    public final static int poi_details_item = 2130903241;
    public final static int poi_score_item = 2130903242;
    public final static int pref_category = 2130903243;
    public final static int pref_fake_title = 2130903244;
    public final static int pref_fake_title_with_separator = 2130903245;
    public final static int pref_item_advanced = 2130903246;
    public final static int pref_item_audio = 2130903247;
    public final static int pref_item_content_carousel = 2130903248;
    public final static int pref_item_d_cities = 2130903249;
    public final static int pref_item_devtools = 2130903250;
    public final static int pref_item_display = 2130903251;
    public final static int pref_item_license_agreement = 2130903252;
    public final static int pref_item_map_tray = 2130903253;
    public final static int pref_item_my_account = 2130903254;
    public final static int pref_item_navigation = 2130903255;
    public final static int pref_item_regional = 2130903256;
    public final static int pref_item_route_options = 2130903257;
    public final static int pref_item_speed_limits = 2130903258;
    public final static int pref_memory_monitor_setting = 2130903259;
    public final static int pref_navigation_traffic_items = 2130903260;
    public final static int pref_roaming_items = 2130903261;
    public final static int pref_share_traffic_items = 2130903262;
    public final static int pref_unchechable_item = 2130903263;
    /**
     * The preference field sits at offset 224 with value 2130903264. The three preference fields
     * after it take 2130903265 to 2130903267, and premium_item follows at 2130903268.
     */
    public final static int preference = 2130903264;
    public final static int preference_roaming = 2130903265;
    public final static int preference_screen = 2130903266;
    public final static int preference_share_traffic = 2130903267;
    public final static int premium_item = 2130903268;
    public final static int price_list_item = 2130903269;
    public final static int price_list_view = 2130903270;
    public final static int privacy_detail = 2130903271;
    public final static int program_title = 2130903272;
    public final static int purchase_gallery_item = 2130903273;
    public final static int purchase_info = 2130903274;
    public final static int rastermapview_textview = 2130903275;
    public final static int recipient_element = 2130903276;
    public final static int report_errors_activity = 2130903277;
    public final static int res_list_with_header = 2130903278;
    public final static int resultview_linear_parent = 2130903279;
    public final static int roadside_assistance_activity = 2130903280;
    public final static int route_list_button_bar = 2130903281;
    public final static int rts = 2130903282;
    public final static int rts_tab = 2130903283;
    public final static int search_info_entry = 2130903284;
    /**
     * The class offers no reverse mapping from value to name. Recovering a name means subtracting
     * the base and counting to that position in the listed order.
     */
    public final static int search_res_header = 2130903285;
    public final static int search_res_item = 2130903286;
    public final static int search_res_list = 2130903287;
    public final static int search_result_item_no_info = 2130903288;
    public final static int search_zoom_tool = 2130903289;
    public final static int send_new_msg = 2130903290;
    public final static int share_button_bar = 2130903291;
    public final static int share_facebook_activate = 2130903292;
    public final static int share_facebook_update = 2130903293;
    public final static int share_location_activity = 2130903294;
    public final static int shortcut_prompt_tool = 2130903295;
    public final static int show_time_btn = 2130903296;
    public final static int simple_dropdown_item = 2130903297;
    public final static int simple_dropdown_list_item = 2130903298;
    public final static int simple_item_2lines = 2130903299;
    public final static int simple_list_item = 2130903300;
    public final static int simple_list_item_multiple_choice_custom = 2130903301;
    public final static int simple_list_item_with_divider = 2130903302;
    public final static int simple_spinner_item = 2130903303;
    public final static int single_search_box = 2130903304;
    public final static int single_search_box_view = 2130903305;
    public final static int single_search_box_with_padding = 2130903306;
    public final static int smooth_move_setting = 2130903307;
    public final static int spinner_find = 2130903308;
    public final static int spinner_item = 2130903309;
    public final static int startupscreen_layout = 2130903310;
    public final static int status_bar_latest_event_content = 2130903311;
    public final static int suggestion_item = 2130903312;
    public final static int testbt = 2130903313;
    public final static int testsdk = 2130903314;
    public final static int theater_detail = 2130903315;
    public final static int tilemap_activity = 2130903316;
    public final static int tiltle_result_list_item = 2130903317;
    public final static int traffic_feedback = 2130903318;
    public final static int traffic_incident_transition = 2130903319;
    public final static int tray_content_item = 2130903320;
    public final static int volume_adjust = 2130903321;
    public final static int weather_detail_item = 2130903322;
    public final static int weather_detailview = 2130903323;
    public final static int weather_icon = 2130903324;
    public final static int weather_mainview = 2130903325;
    public final static int weatherdetailview = 2130903326;
    public final static int weatherview = 2130903327;
    /**
     * Last and largest field, at position 288, so the class holds 289 identifiers. Its value
     * 2130903328 is below the smallest value in RawRes (2131099648) and in MenuRes (2131558400),
     * so values from this range never collide with those classes. It also leaves 16580319 below
     * the int maximum of 2147483647.
     */
    public final static int zoom_button = 2130903328;
}
