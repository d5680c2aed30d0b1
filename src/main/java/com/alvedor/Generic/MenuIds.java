/*
 * Holds ten named int constants, listed in character-code order, whose values climb by one from
 * 0x7f0d0000 to 0x7f0d0009. As compile-time constants they are copied into any class that reads
 * them.
 */
package com.alvedor.Generic;

public final class MenuIds {
    public static final int basic_option_menu = 0x7f0d0000;
    public static final int carousel_menu = 0x7f0d0001;
    public static final int favorite_detail_menu = 0x7f0d0002;
    public static final int findmain_option_menu = 0x7f0d0003;
    public static final int general_grid_menu = 0x7f0d0004;
    public static final int map_activity = 0x7f0d0005;
    public static final int option_menu_with_clear = 0x7f0d0006;
    public static final int preference_menu = 0x7f0d0007;
    public static final int share_place_msg_menu = 0x7f0d0008;
    public static final int tilemap_menu = 0x7f0d0009;
}
