/*
 * Holds 289 named int constants, one for each name from accuracy_setting to zoom_button. Their
 * values run without gaps from 2130903040 to 2130903328, in the same order as the names. Nothing
 * is computed or changed at run time: callers read the fields statically. Because each field is a
 * compile-time constant, the compiler copies the number into every class that uses it. This range
 * shares no value with the MenuRes or RawRes constants, so an id from here never equals one from
 * those classes.
 */
package com.alvedor.SCHI535;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold no state beyond what the static fields
 * already give.
 */
public final class LayoutRes { 

	/**
	 * Each value is 2130903040 plus the entry's zero-based position in this list, so this first
	 * entry takes the base itself and action_route_view, one line down, takes 2130903041. Names
	 * run in character order and values rise by exactly one per line, so any value can be checked
	 * by counting entries from here.
	 */
	public static final int accuracy_setting = 2130903040;
	public static final int action_route_view = 2130903041;
	public static final int action_ssb = 2130903042;
	public static final int action_ssb_fav = 2130903043;
	public static final int action_title_only = 2130903044;
	public static final int action_two_text = 2130903045;
	public static final int add_recipient_activity = 2130903046;
	public static final int alert_dialog_message = 2130903047;
	public static final int alert_dialog_text_entry = 2130903048;
	public static final int app_rate_setting = 2130903049;
	public static final int app_title = 2130903050;
	/**
	 * The four asr_ entries take 2130903051 to 2130903054, and asr_ambiguous_result comes first
	 * because at the fifth character 'a' is below 'd', 'e' and 'w'.
	 */
	public static final int asr_ambiguous_result = 2130903051;
	public static final int asr_dialog_layout = 2130903052;
	public static final int asr_error_layout = 2130903053;
	public static final int asr_working_layout = 2130903054;
	public static final int brightness_control = 2130903055;
	public static final int btsetting = 2130903056;
	public static final int btwizard = 2130903057;
	public static final int bundle_item_view = 2130903058;
	public static final int button_bar = 2130903059;
	public static final int button_poiext = 2130903060;
	public static final int category_list_dropdown = 2130903061;
	public static final int category_list_dropdown_item = 2130903062;
	public static final int category_list_item = 2130903063;
	public static final int change_server = 2130903064;
	public static final int city_description = 2130903065;
	public static final int city_list = 2130903066;
	public static final int city_list_item = 2130903067;
	public static final int contacts_postal_item = 2130903068;
	public static final int content_updates = 2130903069;
	/**
	 * The seven custom_alert_dialog entries share a prefix but hold seven separate values,
	 * 2130903070 through 2130903076. The bare custom_alert_dialog name yields only 2130903070, and
	 * it sorts ahead of its longer variants because a name that is a prefix of another comes
	 * first.
	 */
	public static final int custom_alert_dialog = 2130903070;
	public static final int custom_alert_dialog_content_horizontal_progress = 2130903071;
	public static final int custom_alert_dialog_content_progress = 2130903072;
	public static final int custom_alert_dialog_custom_list_view = 2130903073;
	public static final int custom_alert_dialog_custom_list_view_item = 2130903074;
	public static final int custom_alert_dialog_custom_list_view_multichoice = 2130903075;
	public static final int custom_alert_dialog_custom_list_view_singlechoice = 2130903076;
	public static final int custom_date_picker_dialog = 2130903077;
	public static final int custom_list_item = 2130903078;
	public static final int detail_desc_text = 2130903079;
	public static final int details_address = 2130903080;
	public static final int detour_around_road_list_item = 2130903081;
	public static final int detour_around_traffic_list_item = 2130903082;
	public static final int device_storage = 2130903083;
	public static final int dialog_message = 2130903084;
	public static final int dialog_optin_disclosure = 2130903085;
	public static final int dialog_text_entry = 2130903086;
	public static final int dialog_use_phone_speaker = 2130903087;
	public static final int direction_list_item = 2130903088;
	public static final int drop_down_btn = 2130903089;
	public static final int eat_drink_detail = 2130903090;
	public static final int ecm_notification_remoteview = 2130903091;
	public static final int ecm_notification_waitwifi_remoteview = 2130903092;
	public static final int error_dialog = 2130903093;
	public static final int error_item_list = 2130903094;
	public static final int eula_detail = 2130903095;
	public static final int eula_setup = 2130903096;
	public static final int event_detail = 2130903097;
	public static final int event_summary = 2130903098;
	public static final int event_summary_list = 2130903099;
	public static final int event_summary_list_item = 2130903100;
	public static final int event_summary_list_title = 2130903101;
	public static final int fake_id_generator = 2130903102;
	public static final int favorite_detail_layout = 2130903103;
	public static final int feature_list = 2130903104;
	public static final int find_address_view = 2130903105;
	public static final int find_base_view = 2130903106;
	public static final int find_business_view = 2130903107;
	/**
	 * The nine find_ entries occupy 2130903105 to 2130903113, and find_child_list precedes
	 * find_child_list_item by the same prefix-first rule.
	 */
	public static final int find_cate_item = 2130903108;
	public static final int find_child_list = 2130903109;
	public static final int find_child_list_item = 2130903110;
	public static final int find_list_item = 2130903111;
	public static final int find_mainview = 2130903112;
	public static final int find_mysearch_view = 2130903113;
	public static final int followme_activity = 2130903114;
	public static final int gas_detail = 2130903115;
	public static final int gas_list_with_header = 2130903116;
	public static final int gas_search_res_item = 2130903117;
	public static final int getting_more_results = 2130903118;
	public static final int gps_choose_view = 2130903119;
	public static final int history_settings = 2130903120;
	public static final int left_right_header = 2130903121;
	public static final int left_right_list = 2130903122;
	public static final int license_panel = 2130903123;
	public static final int linear_parent = 2130903124;
	public static final int link_group = 2130903125;
	public static final int list_item_icon_text = 2130903126;
	public static final int list_item_message = 2130903127;
	public static final int listview_layout = 2130903128;
	public static final int loc_wizard_activity = 2130903129;
	public static final int loc_wizard_choose_list_activity = 2130903130;
	public static final int location_detail = 2130903131;
	public static final int location_info = 2130903132;
	public static final int main_menu_map = 2130903133;
	/**
	 * main_view_activity sits at position 94, so its value is 2130903040 + 94 = 2130903134. The
	 * mainview_ entries that follow sort after every main_ entry because '_' comes before 'v' in
	 * character order.
	 */
	public static final int main_view_activity = 2130903134;
	public static final int mainview_event_item_layout = 2130903135;
	public static final int mainview_event_layout = 2130903136;
	public static final int mainview_gas_item_layout = 2130903137;
	public static final int mainview_gas_layout = 2130903138;
	public static final int mainview_main_layout = 2130903139;
	public static final int mainview_movie_item_layout = 2130903140;
	public static final int mainview_movie_layout = 2130903141;
	public static final int mainview_product_tips_layout = 2130903142;
	public static final int mainview_rsa_layout = 2130903143;
	public static final int mainview_weather_layout = 2130903144;
	public static final int map_button = 2130903145;
	public static final int map_button_bottom_poisearch = 2130903146;
	public static final int map_button_common = 2130903147;
	public static final int map_button_common_slidedown = 2130903148;
	public static final int map_button_followme = 2130903149;
	public static final int map_button_poi_display = 2130903150;
	public static final int map_button_poi_display_slidedown = 2130903151;
	public static final int map_button_poisearch_item = 2130903152;
	/**
	 * map_tray_setting_item, 2130903155, sorts before mapfeature_activity, 2130903156, because '_'
	 * is below 'f' at the fourth character. A name looked for under plain letter-only ordering can
	 * therefore sit a few lines away from where it is expected.
	 */
	public static final int map_pin_layout = 2130903153;
	public static final int map_tray_setting = 2130903154;
	public static final int map_tray_setting_item = 2130903155;
	public static final int mapfeature_activity = 2130903156;
	public static final int maptoolbar = 2130903157;
	public static final int mdn_input = 2130903158;
	public static final int message_detail = 2130903159;
	public static final int movie_detail = 2130903160;
	public static final int movie_event_ssb = 2130903161;
	public static final int movie_list_item = 2130903162;
	public static final int multiline_radio_button_item = 2130903163;
	public static final int my_account = 2130903164;
	public static final int myaccount_item_view = 2130903165;
	public static final int myaccount_view = 2130903166;
	public static final int mysearch_result_item_info = 2130903167;
	public static final int nav_button_bar = 2130903168;
	public static final int nav_checkable_item = 2130903169;
	public static final int nav_confirm_stop_dialog = 2130903170;
	public static final int nav_debug_change_camerasetting = 2130903171;
	public static final int nav_detour_checkable_item = 2130903172;
	public static final int nav_detour_road_item = 2130903173;
	public static final int nav_direction_list = 2130903174;
	public static final int nav_direction_list_item = 2130903175;
	public static final int nav_gallery = 2130903176;
	public static final int nav_gl_switch_btn = 2130903177;
	public static final int nav_manueuver_info = 2130903178;
	public static final int nav_manuever_detail = 2130903179;
	public static final int nav_start_item = 2130903180;
	public static final int nav_traffic_incident_detour_button = 2130903181;
	public static final int nav_traffic_incident_item = 2130903182;
	public static final int nav_traffic_incident_list_with_header = 2130903183;
	public static final int nav_transition_view = 2130903184;
	/**
	 * navi_left_ringht_bar (2130903185) sorts before navigatioin_trip_list_item (2130903186),
	 * which in turn sorts before navigation_alert_vertical (2130903187). At the first differing
	 * character, '_' is below 'g' and 'i' is below 'n'. A new name placed by this character order
	 * pushes every later value up by one.
	 */
	public static final int navi_left_ringht_bar = 2130903185;
	public static final int navigatioin_trip_list_item = 2130903186;
	public static final int navigation_alert_vertical = 2130903187;
	public static final int navigation_arrive_header = 2130903188;
	public static final int navigation_arrive_middle_content = 2130903189;
	public static final int navigation_detour_compare_item = 2130903190;
	public static final int navigation_detour_list_item = 2130903191;
	public static final int navigation_detour_main = 2130903192;
	public static final int navigation_direction_speed_info = 2130903193;
	public static final int navigation_downloading_footer = 2130903194;
	/**
	 * Forty navigation_ entries span 2130903187 to 2130903226. navigation_downloading_footer and
	 * navigation_downloading_footer2 differ only by the trailing digit yet hold 2130903194 and
	 * 2130903195. Every field is a plain int, so swapping these two, or passing a MenuRes or
	 * RawRes value where one of these is wanted, compiles without error.
	 */
	public static final int navigation_downloading_footer2 = 2130903195;
	public static final int navigation_dynamic_footer = 2130903196;
	public static final int navigation_dynamic_header = 2130903197;
	public static final int navigation_footer_information_view = 2130903198;
	public static final int navigation_footer_speed_info = 2130903199;
	public static final int navigation_footer_v6x = 2130903200;
	public static final int navigation_footer_view = 2130903201;
	public static final int navigation_gps_alert_v5 = 2130903202;
	public static final int navigation_header_cloud = 2130903203;
	public static final int navigation_list_buttons = 2130903204;
	public static final int navigation_list_loading_footer = 2130903205;
	public static final int navigation_main_activity = 2130903206;
	public static final int navigation_maneuver_curr_lookahead_view = 2130903207;
	public static final int navigation_maneuver_header = 2130903208;
	public static final int navigation_maneuver_lookahead_view = 2130903209;
	public static final int navigation_navigate_header = 2130903210;
	public static final int navigation_new_dynamic_header = 2130903211;
	public static final int navigation_new_footer = 2130903212;
	public static final int navigation_opengl_layer = 2130903213;
	public static final int navigation_ped_footer_view = 2130903214;
	public static final int navigation_recalc_footer = 2130903215;
	public static final int navigation_route_option = 2130903216;
	public static final int navigation_route_option_multichoice_item = 2130903217;
	public static final int navigation_route_summary = 2130903218;
	public static final int navigation_routeinfo_header = 2130903219;
	public static final int navigation_routelist_header = 2130903220;
	public static final int navigation_shortcut_create = 2130903221;
	public static final int navigation_traffic_congestion_detail = 2130903222;
	public static final int navigation_traffic_header = 2130903223;
	public static final int navigation_traffic_incident_detail = 2130903224;
	public static final int navigation_uncertain_gps = 2130903225;
	public static final int navigation_volume = 2130903226;
	public static final int navigator = 2130903227;
	public static final int navview_content = 2130903228;
	public static final int new_fav_item = 2130903229;
	public static final int night_mode_brightness = 2130903230;
	public static final int notification_msg = 2130903231;
	public static final int optin_preoffer = 2130903232;
	public static final int optin_preoffer_item = 2130903233;
	public static final int phone_detail = 2130903234;
	public static final int pick_date = 2130903235;
	public static final int place_detail_layout = 2130903236;
	public static final int placemsg_box_item = 2130903237;
	public static final int placemsg_new = 2130903238;
	public static final int placemsg_share = 2130903239;
	public static final int placemsg_share_item = 2130903240;
	public static final int poi_details_item = 2130903241;
	public static final int poi_score_item = 2130903242;
	/**
	 * Every pref_ entry, down to pref_unchechable_item at 2130903263, comes before preference at
	 * 2130903264, because '_' is below 'e' at the fifth character.
	 */
	public static final int pref_category = 2130903243;
	public static final int pref_fake_title = 2130903244;
	public static final int pref_fake_title_with_separator = 2130903245;
	/**
	 * The thirteen pref_item_ entries run consecutively from 2130903246 here to 2130903258 at
	 * pref_item_speed_limits.
	 */
	public static final int pref_item_advanced = 2130903246;
	public static final int pref_item_audio = 2130903247;
	public static final int pref_item_content_carousel = 2130903248;
	public static final int pref_item_d_cities = 2130903249;
	public static final int pref_item_devtools = 2130903250;
	public static final int pref_item_display = 2130903251;
	public static final int pref_item_license_agreement = 2130903252;
	public static final int pref_item_map_tray = 2130903253;
	public static final int pref_item_my_account = 2130903254;
	public static final int pref_item_navigation = 2130903255;
	public static final int pref_item_regional = 2130903256;
	public static final int pref_item_route_options = 2130903257;
	public static final int pref_item_speed_limits = 2130903258;
	public static final int pref_memory_monitor_setting = 2130903259;
	public static final int pref_navigation_traffic_items = 2130903260;
	public static final int pref_roaming_items = 2130903261;
	public static final int pref_share_traffic_items = 2130903262;
	public static final int pref_unchechable_item = 2130903263;
	public static final int preference = 2130903264;
	public static final int preference_roaming = 2130903265;
	public static final int preference_screen = 2130903266;
	public static final int preference_share_traffic = 2130903267;
	public static final int premium_item = 2130903268;
	public static final int price_list_item = 2130903269;
	public static final int price_list_view = 2130903270;
	public static final int privacy_detail = 2130903271;
	public static final int program_title = 2130903272;
	public static final int purchase_gallery_item = 2130903273;
	public static final int purchase_info = 2130903274;
	public static final int rastermapview_textview = 2130903275;
	public static final int recipient_element = 2130903276;
	public static final int report_errors_activity = 2130903277;
	public static final int res_list_with_header = 2130903278;
	public static final int resultview_linear_parent = 2130903279;
	public static final int roadside_assistance_activity = 2130903280;
	public static final int route_list_button_bar = 2130903281;
	/**
	 * rts is 2130903282 and rts_tab is 2130903283. A shorter name that is a prefix of a longer one
	 * sits before it throughout this list.
	 */
	public static final int rts = 2130903282;
	public static final int rts_tab = 2130903283;
	public static final int search_info_entry = 2130903284;
	public static final int search_res_header = 2130903285;
	public static final int search_res_item = 2130903286;
	public static final int search_res_list = 2130903287;
	public static final int search_result_item_no_info = 2130903288;
	public static final int search_zoom_tool = 2130903289;
	public static final int send_new_msg = 2130903290;
	public static final int share_button_bar = 2130903291;
	public static final int share_facebook_activate = 2130903292;
	public static final int share_facebook_update = 2130903293;
	public static final int share_location_activity = 2130903294;
	public static final int shortcut_prompt_tool = 2130903295;
	public static final int show_time_btn = 2130903296;
	/**
	 * The seven simple_ entries take 2130903297 through 2130903303. simple_dropdown_item precedes
	 * simple_dropdown_list_item because 'i' is below 'l'.
	 */
	public static final int simple_dropdown_item = 2130903297;
	public static final int simple_dropdown_list_item = 2130903298;
	public static final int simple_item_2lines = 2130903299;
	public static final int simple_list_item = 2130903300;
	public static final int simple_list_item_multiple_choice_custom = 2130903301;
	public static final int simple_list_item_with_divider = 2130903302;
	public static final int simple_spinner_item = 2130903303;
	public static final int single_search_box = 2130903304;
	public static final int single_search_box_view = 2130903305;
	public static final int single_search_box_with_padding = 2130903306;
	public static final int smooth_move_setting = 2130903307;
	public static final int spinner_find = 2130903308;
	public static final int spinner_item = 2130903309;
	public static final int startupscreen_layout = 2130903310;
	public static final int status_bar_latest_event_content = 2130903311;
	public static final int suggestion_item = 2130903312;
	public static final int testbt = 2130903313;
	public static final int testsdk = 2130903314;
	public static final int theater_detail = 2130903315;
	public static final int tilemap_activity = 2130903316;
	public static final int tiltle_result_list_item = 2130903317;
	public static final int traffic_feedback = 2130903318;
	public static final int traffic_incident_transition = 2130903319;
	public static final int tray_content_item = 2130903320;
	public static final int volume_adjust = 2130903321;
	public static final int weather_detail_item = 2130903322;
	/**
	 * weather_detailview and weatherdetailview are distinct fields, 2130903323 and 2130903326.
	 * Likewise weather_mainview and weatherview are distinct, 2130903325 and 2130903327. Picking
	 * the wrong spelling yields a different id, not an error.
	 */
	public static final int weather_detailview = 2130903323;
	public static final int weather_icon = 2130903324;
	public static final int weather_mainview = 2130903325;
	public static final int weatherdetailview = 2130903326;
	public static final int weatherview = 2130903327;
	/**
	 * zoom_button closes the list at position 288, giving 2130903040 + 288 = 2130903328. That
	 * leaves 2147483647 - 2130903328 = 16580319 below Integer.MAX_VALUE, so every value here is a
	 * positive int. As constant expressions these fields can serve as switch case labels, and a
	 * changed value reaches other classes only when those classes are recompiled.
	 */
	public static final int zoom_button = 2130903328;

}
