/*
 * Maps 71 array names to int ids. The values cover 0x7f070000 through 0x7f070046 and each one is
 * used exactly once. The constants are listed by name, not by value: addr_loc_wizard_items
 * (0x7f070001) comes before loc_wizard_items (0x7f070000).
 */
package com.alvedor.Generic;

public final class ArrayIds {
  public static final int addr_loc_wizard_items = 0x7f070001;
  /**
   * A display array here has a companion ending in _value whose id is one higher, for example
   * audio_use_phone_speaker 0x7f07002b and audio_use_phone_speaker_value 0x7f07002c.
   * autodim_settings, main_menu_theme, navigation_view and route_type_selector_switch pair the
   * same way.
   */
  public static final int audio_use_phone_speaker = 0x7f07002b;
  public static final int audio_use_phone_speaker_value = 0x7f07002c;
  public static final int audo_in_call_prompt = 0x7f07002d;
  public static final int audo_in_call_prompt_value = 0x7f07002e;
  public static final int autodim_settings = 0x7f070029;
  public static final int autodim_settings_value = 0x7f07002a;
  /**
   * The carousel trio is listed in reverse id order: text is 0x7f070021, option code 0x7f070022
   * and default code 0x7f070023.
   */
  public static final int carousel_default_code = 0x7f070023;
  public static final int carousel_option_code = 0x7f070022;
  public static final int carousel_option_text = 0x7f070021;
  public static final int entry_connection_type = 0x7f070033;
  /**
   * Each of these entry_ arrays pairs with an entryvalue_ array one id higher, such as
   * entry_distance_type 0x7f070017 and entryvalue_distance_type 0x7f070018. The navaudio, navvol,
   * roaming, share_traffic and temperature names pair the same way.
   */
  public static final int entry_distance_type = 0x7f070017;
  public static final int entry_layers_list = 0x7f070035;
  public static final int entry_layers_list_nosatellite = 0x7f070036;
  public static final int entry_layers_list_ped = 0x7f070037;
  public static final int entry_layers_list_sat_traffic = 0x7f070038;
  public static final int entry_navaudio_type = 0x7f070013;
  public static final int entry_navvol_type = 0x7f070015;
  public static final int entry_roaming_type = 0x7f07001d;
  public static final int entry_share_traffic_type = 0x7f07001f;
  public static final int entry_temperature_type = 0x7f070019;
  public static final int entryvalue_distance_type = 0x7f070018;
  public static final int entryvalue_navaudio_type = 0x7f070014;
  public static final int entryvalue_navvol_type = 0x7f070016;
  public static final int entryvalue_roaming_type = 0x7f07001e;
  public static final int entryvalue_share_traffic_type = 0x7f070020;
  public static final int entryvalue_temperature_type = 0x7f07001a;
  public static final int entryvalue_voice_type = 0x7f070012;
  /**
   * Because the event wizard arrays are sorted by name, dates (0x7f07000c) comes before
   * init_results (0x7f07000b).
   */
  public static final int event_wizard_dates = 0x7f07000c;
  public static final int event_wizard_init_results = 0x7f07000b;
  public static final int event_wizard_ratings = 0x7f07000d;
  public static final int loc_wizard_items = 0x7f070000;
  public static final int local_search_detail_buttons = 0x7f070008;
  public static final int main_menu_theme = 0x7f070024;
  public static final int main_menu_theme_value = 0x7f070025;
  public static final int movie_wizard_genres = 0x7f070010;
  public static final int movie_wizard_init_results = 0x7f07000e;
  public static final int movie_wizard_playtimes = 0x7f07000f;
  public static final int movie_wizard_sort = 0x7f070011;
  public static final int native_place_msg_share = 0x7f070003;
  public static final int native_share_place_message_detail_buttons = 0x7f07000a;
  public static final int nav_screenshots = 0x7f070045;
  public static final int navigation_arrive_btn = 0x7f070005;
  public static final int navigation_detour_items = 0x7f070004;
  public static final int navigation_find_submenu = 0x7f070006;
  public static final int navigation_share_submenu = 0x7f070007;
  public static final int navigation_view = 0x7f070027;
  public static final int navigation_view_value = 0x7f070028;
  public static final int place_message_detail_buttons = 0x7f070009;
  public static final int place_msg_share = 0x7f070002;
  public static final int preference_history_array = 0x7f07001c;
  public static final int preference_language_array = 0x7f07001b;
  public static final int preference_stored_content_options = 0x7f070034;
  public static final int preference_traffic = 0x7f070042;
  /**
   * By id, the speed warning arrays run kph, kph_value, mph, mph_value, mph2kph, kph2mph, from
   * 0x7f07003c to 0x7f070041. Sorting by name interleaves the two conversion arrays among the
   * others.
   */
  public static final int preference_warning_levels_kph = 0x7f07003c;
  public static final int preference_warning_levels_kph2mph = 0x7f070041;
  public static final int preference_warning_levels_kph_value = 0x7f07003d;
  public static final int preference_warning_levels_mph = 0x7f07003e;
  public static final int preference_warning_levels_mph2kph = 0x7f070040;
  public static final int preference_warning_levels_mph_value = 0x7f07003f;
  /**
   * Unlike the carousel trio, privacy_option_text (0x7f070026) sits apart from privacy_option_code
   * (0x7f07002f) and privacy_default_code (0x7f070030).
   */
  public static final int privacy_default_code = 0x7f070030;
  public static final int privacy_option_code = 0x7f07002f;
  public static final int privacy_option_text = 0x7f070026;
  public static final int purchase_gallery_captions = 0x7f070046;
  public static final int route_options_avoid_items = 0x7f070032;
  public static final int route_options_show_items = 0x7f070031;
  public static final int route_type_selector_switch = 0x7f070043;
  public static final int route_type_selector_switch_value = 0x7f070044;
  public static final int serverMsgPeriodNames = 0x7f070039;
  public static final int serverMsgPeriodValues = 0x7f07003a;
  public static final int traffic_feedback_types = 0x7f07003b;
}
